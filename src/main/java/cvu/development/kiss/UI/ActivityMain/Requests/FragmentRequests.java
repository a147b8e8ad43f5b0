/*
 * Shows the current user's pending incoming photo and meet requests and sends the user's answer to
 * the server. onCreateView builds a filtered, reversed list from the user model's requests and
 * hands it to CustomArrayAdapterForRequests. A button tap in a row calls processRequest with that
 * row's position. processRequest stores the answer and type in fields, sends the server call with
 * parameters from getRequestParams, marks the matching request in the user model, and removes the
 * row. The onSuccess and onError callbacks then show a dialog; onSuccess reads the fields set by
 * the most recent processRequest call.
 */
package cvu.development.kiss.UI.ActivityMain.Requests;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.PhotoUtils;
import cvu.development.kiss.BLL.Utils.SystemUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Models.RequestsAndMainObjectModel;
import cvu.development.kiss.DAL.Models.RequestsModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This is the class for requests management
 */
public class FragmentRequests extends Fragment implements OnHttpCallEventsListener {
    private DataUtils _DataUtils;
    /**
     * Shared by reference with the adapter; rows are added and removed here and then shown after
     * notifyDataSetChanged.
     */
    private List<RequestsAndMainObjectModel> _ListArray;
    private ListView _RequestsListView;
    private View _RootView;
    private UserModel _UserModel;
    private CustomArrayAdapterForRequests _CustomArrayAdapterForRequests;
    PhotoUtils _PhotoUtils;
    Resources _Resources;
    /**
     * Reset for each request inside the loop, so one request's URL never carries over to the next.
     */
    String _ProfileImageUrl = "";
    private String _AnswerType;
    private String _Answer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        _RootView = inflater.inflate(R.layout.fragment_requests, container, false);
        _RequestsListView = (ListView) _RootView.findViewById(R.id.requestsListView);
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _DataUtils = DataUtils.getInstance();
        _PhotoUtils = PhotoUtils.getInstance();
        _Resources = getResources();

        _ListArray = new ArrayList<RequestsAndMainObjectModel>();
        populateListViewWithRequests();
        _CustomArrayAdapterForRequests = new CustomArrayAdapterForRequests(getActivity(),
                R.layout.list_requests,
                _ListArray, this);
        _RequestsListView.setAdapter(_CustomArrayAdapterForRequests);
        _RequestsListView.setItemsCanFocus(true);
        return _RootView;
    }

    /**
     * This method is used to compose list of requests
     */
    private void populateListViewWithRequests() {
        // Clears the list so repeated calls rebuild it instead of appending duplicates.
        _ListArray.clear();
        for (int i = 0; i < _UserModel.getRequests().size(); i++) {
            String message = "";
            _ProfileImageUrl = "";
            RequestsAndMainObjectModel requestsAndMainObjectModel = new RequestsAndMainObjectModel();
            // Only a request of type "photo" or "meet" with status "p" and sent "n" gets a
            // message. Any other request, for example a "meet" with sent "y", keeps an empty
            // message and is skipped below.
            if (_UserModel.getRequests().get(i).getType().equals("photo") && _UserModel.getRequests().get(i).getStatus().equals("p") && _UserModel.getRequests().get(i).getSent().equals("n")) {
                message = _UserModel.getRequests().get(i).getNickname() + " " + getResources().getText(R.string.request_private_photos);
            } else if (_UserModel.getRequests().get(i).getType().equals("meet") && _UserModel.getRequests().get(i).getStatus().equals("p") && _UserModel.getRequests().get(i).getSent().equals("n")) {
                message = _UserModel.getRequests().get(i).getNickname() + " " + getResources().getText(R.string.request_meet);
            }

            // Integer.parseInt throws NumberFormatException if pic is not numeric. When pic is
            // positive, the public image URL is used. When pic is not positive but private photos
            // are approved and pich is nonzero, the URL is composed with its last flag true.
            // Otherwise the URL stays empty and the adapter shows the gender-based image.
            if (Integer.parseInt(_UserModel.getRequests().get(i).getPic()) > 0) {
                _ProfileImageUrl = _DataUtils.composeMemberImageURL(_UserModel.getRequests().get(i).getId(), 1, false, false);
            } else if (ModelUtils.getInstance().isPrivatePhotosRequestApproved(_UserModel.getRequests().get(i).getId()) && Integer.parseInt(_UserModel.getRequests().get(i).getPich()) != 0) {
                _ProfileImageUrl = _DataUtils.composeMemberImageURL(_UserModel.getRequests().get(i).getId(), 1, false, true);
            }
            if (!message.equals("")) {
                requestsAndMainObjectModel.setMessage(message);
                requestsAndMainObjectModel.setId(_UserModel.getRequests().get(i).getId());
                requestsAndMainObjectModel.setPics(_UserModel.getRequests().get(i).getPic());
                requestsAndMainObjectModel.setProfileImage(_ProfileImageUrl);
                requestsAndMainObjectModel.setType(_UserModel.getRequests().get(i).getType());
                requestsAndMainObjectModel.setSex(_UserModel.getRequests().get(i).getSex());
                requestsAndMainObjectModel.setEmail(_UserModel.getRequests().get(i).getEmail());
                requestsAndMainObjectModel.setBrand(_UserModel.getRequests().get(i).getBrand());
                requestsAndMainObjectModel.setPich(_UserModel.getRequests().get(i).getPich());

                _ListArray.add(requestsAndMainObjectModel);
            }
        }

        // The rows appear in the reverse of the user model's order. For pending requests A, B and
        // C, rows 0, 1 and 2 show C, B and A, so list indices do not match model indices.
        Collections.reverse(_ListArray);
    }

    /**
     * Sends the answer to a request to the server and removes it from the list
     */
    public void processRequest(String type, int itemId, boolean answer) {
        // The server expects "y" for accept and "n" for reject.
        if (answer)
            _Answer = "y";
        else
            _Answer = "n";
        _AnswerType = type;
        // Must run after _Answer is set, because the parameters include it, and before the row is
        // removed, because they read the row at itemId.
        HashMap<String, String> requestParams = getRequestParams(itemId);
        // Every type other than "photo" goes to the meet endpoint.
        if (type.equals("photo")) {
            HttpClass httpRequest = new HttpClass(getActivity());
            httpRequest.setOnHttpCallEventsListener(this);
            httpRequest.sendRequest("approvephotom", requestParams);
        } else {
            HttpClass httpRequest = new HttpClass(getActivity());
            httpRequest.setOnHttpCallEventsListener(this);
            httpRequest.sendRequest("approvemeetm", requestParams);
        }
        // The list is filtered and reversed, so look the request up by id and type
        RequestsAndMainObjectModel processedRequest = _ListArray.get(itemId);
        for (int i = 0; i < _UserModel.getRequests().size(); i++) {
            RequestsModel request = _UserModel.getRequests().get(i);
            // Updates the first pending incoming request with the same id and type. With its
            // status changed from "p", a later rebuild of the list filters it out.
            if (request.getId() != null && request.getId().equals(processedRequest.getId())
                    && request.getType().equals(type) && request.getStatus().equals("p")
                    && request.getSent().equals("n")) {
                request.setStatus(_Answer);
                break;
            }
        }
        ((ActivityMain) getActivity()).restoreActionBar(FragmentDescriptor.REQUESTS);
        // Rows after the removed one shift down by one; for example, the old row 2 becomes row 1.
        // notifyDataSetChanged rebinds the rows so that each holder's position matches again.
        _ListArray.remove(itemId);
        _CustomArrayAdapterForRequests.notifyDataSetChanged();
    }

    /**
     * This method is used to compose request parameters to the server
     */
    HashMap<String, String> getRequestParams(int itemId) {

        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("id", _UserModel.getProfile().getId());
        requestParams.put("idenc", _DataUtils.encodeId(_UserModel.getProfile().getId()));
        requestParams.put("approval", _Answer);
        requestParams.put("memberemail", _UserModel.getProfile().getEmail());
        requestParams.put("membernickname", _UserModel.getProfile().getNickname());
        // The requester's id, email and brand come from the displayed row, not from the user model
        // by index.
        requestParams.put("rid", _ListArray.get(itemId).getId());
        requestParams.put("remail", _ListArray.get(itemId).getEmail());
        requestParams.put("rbrand", _ListArray.get(itemId).getBrand());
        requestParams.put("devicelang", SystemUtils.getDeviceLanguageOrEnglishOnError());
        requestParams.put("tocountry", _UserModel.getPartner().getPCountry());
        return requestParams;
    }

    @Override
    public void onSuccess(String response) {
        // Builds a message from the answered type label, the word for request, and approved or
        // rejected. For a photo answered "y", this reads as the private gallery label, the request
        // label, then the approved label.
        String messageToShow = "";
        if (_AnswerType.equals("photo"))
            messageToShow = getString(R.string.private_gallery);
        else
            messageToShow = getString(R.string.meet);

        messageToShow += " " + getString(R.string.request) + " ";
        if (_Answer.equals("y"))
            messageToShow += getString(R.string.approved);
        else
            messageToShow += getString(R.string.rejected);
        CustomWhiteDialog dialog = new CustomWhiteDialog(getActivity(), messageToShow);
        dialog.setDismissButton();
        dialog.show();
    }

    @Override
    public void onError(String response) {
        // Ignores the response body and always shows the generic connectivity error dialog.
        CustomWhiteDialog customWhiteDialog = new CustomWhiteDialog(getActivity(), getString(R.string.error), getString(R.string.connectivity_error));
        customWhiteDialog.setDismissButton();
        customWhiteDialog.show();
    }
}
