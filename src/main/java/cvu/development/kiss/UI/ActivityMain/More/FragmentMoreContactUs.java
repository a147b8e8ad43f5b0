/*
 * Sends a contact message from the current user to the admin member in two backend calls. Tapping
 * the action-bar send button checks the subject, then the body. It then requests the admin's
 * member record with getmemberm, parses it into a UserModel and passes it to sendDataToServer,
 * which posts sendmessagem with fields from both profiles. Every outcome ends in a dialog built by
 * sendMessageResponse, whether a validation failure, a server error or a success. onStart claims
 * the action-bar button, after onCreateView has loaded the current user and profile that the rest
 * of the fragment reads.
 */
package cvu.development.kiss.UI.ActivityMain.More;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.SystemUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.ProfileModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentMoreContactUs extends Fragment {

    TextView _UsernameTextView;
    EditText _SubjectEditText;
    EditText _MessageEditText;
    DataUtils _DataUtils;
    ModelUtils _ModelUtils;
    UserModel _UserModel;
    ProfileModel _ProfileModel;
    View _RootView;
    ActivityMain _ParentActivity;
    /**
     * Id of the signed-in user, read in onStart and sent on the admin lookup both as is and in
     * encoded form.
     */
    String _CurrentUserID;

    public FragmentMoreContactUs(){

    }

    @Override
    public void onAttach(Activity activity) {
        // Cached before super.onAttach so later callbacks, including network replies, can reach
        // the host as ActivityMain.
        _ParentActivity = (ActivityMain)activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _RootView = inflater.inflate(R.layout.fragment_more_contact_us, container, false);
        _DataUtils = DataUtils.getInstance();
        _ModelUtils = ModelUtils.getInstance();
        // The current user and profile are read once per view creation, so onStart and the send
        // flow both work with that snapshot.
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _ProfileModel = _UserModel.getProfile();

        return _RootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up in onStart rather than onCreateView, so they are only valid from the
        // first onStart on; the username label shows the profile nickname.
        _UsernameTextView = (TextView) _RootView.findViewById(R.id.UsernameTextView);
        _UsernameTextView.setText(_ProfileModel.getNickname());
        _SubjectEditText = (EditText) _RootView.findViewById(R.id.SubjectEditText);
        _MessageEditText = (EditText) _RootView.findViewById(R.id.MessageEditText);
        _CurrentUserID = _ProfileModel.getId();

        replaceActionBar();

    }

    /**
     * Reuses the activity's right action-bar button as the send button by changing its label and
     * click listener. onStart calls this, so the screen takes the button back each time it starts.
     */
    public void replaceActionBar(){
        TextView sendTextView = (TextView) _ParentActivity.findViewById(R.id.actionBarRightButton);
        sendTextView.setText(getString(R.string.send));
        sendTextView.setOnClickListener(sendContactFormButtonOnClickListener);
    }

    View.OnClickListener sendContactFormButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both texts are captured as final locals so the network callback below sends what was
            // typed at tap time, even if the fields change afterwards.
            final String subject = _SubjectEditText.getText().toString();
            final String message = _MessageEditText.getText().toString();

            // The subject is checked first, so with both fields empty only the missing-subject
            // dialog appears and no request is sent.
            if(!_DataUtils.isValidString(subject)){
                sendMessageResponse(getString(R.string.contact_us_no_subject_text), getString(R.string.contact_us_no_subject_title));
            } else if (!_DataUtils.isValidString(message)) {
                sendMessageResponse(getString(R.string.contact_us_no_body_text), getString(R.string.contact_us_no_body_title));
            }else{
                //we retrieve the admin info
                HttpClass getAdminMemberRequest = new HttpClass(_ParentActivity);
                getAdminMemberRequest.setOnHttpCallEventsListener(new OnHttpCallEventsListener() {
                    @Override
                    public void onSuccess(String result) {
                        //start call to send message
                        ArrayList<HashMap<String, String>> XMLData = new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(result, "member");
                        // The first parsed member entry is taken as the admin, and its profile
                        // supplies the recipient fields.
                        UserModel adminModel = new UserModel(XMLData.get(0));
                        sendDataToServer(adminModel, subject, message);
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(FragmentMoreContactUs.class.toString(), "There was an error while trying to send the message: " + error);
                        // Any failure of the admin lookup ends here, so the message itself is
                        // never sent; the dialog gets an empty title.
                        sendMessageResponse(_ParentActivity.getString(R.string.error_while_sending_message), "");
                    }
                });
                HashMap<String, String> parametersGetMember = new HashMap<String, String>();
                // The current user is identified by both plain and encoded id. "toid" always asks
                // for the admin member.
                parametersGetMember.put("id", _CurrentUserID);
                parametersGetMember.put("idenc", _DataUtils.encodeId(_CurrentUserID));
                parametersGetMember.put("toid", Strings.ADMIN_MEMBER_ID);
                getAdminMemberRequest.sendRequest("getmemberm", parametersGetMember);

            }
        }
    };

    void sendDataToServer(UserModel adminUserModel, String subject, String message){
        // Read from ActivityMain's static flag at send time; it picks the membership label sent as
        // type.
        boolean hasPremiumAccount = ActivityMain._HasPremiumAccount;

        HashMap<String, String> parameters = new HashMap<String, String>();

        parameters.put("devicelang", SystemUtils.getDeviceLanguageOrEnglishOnError());
        parameters.put("fromid", _ProfileModel.getId());
        parameters.put("fromidenc", _DataUtils.encodeId(_ProfileModel.getId()));
        parameters.put("fromname", _ProfileModel.getNickname());
        parameters.put("fromcountry", _ProfileModel.getCountry());
        parameters.put("fromsex", _ProfileModel.getSex());
        parameters.put("frompic", _ProfileModel.getPic());
        parameters.put("frompich", _ProfileModel.getPich());
        parameters.put("type", hasPremiumAccount ? _ParentActivity.getString(R.string.premium_membership): _ParentActivity.getString(R.string.standard_membership));
        ProfileModel adminProfileModel = adminUserModel.getProfile();
        parameters.put("toid", adminProfileModel.getId());
        parameters.put("toname", adminProfileModel.getNickname());
        parameters.put("tosex", adminProfileModel.getSex());
        parameters.put("topic", adminProfileModel.getPic());
        parameters.put("topich", adminProfileModel.getPich());
        parameters.put("toemail", adminProfileModel.getEmail());
        parameters.put("emailnotify", adminProfileModel.getEmailNotify());
        parameters.put("tobrand", adminProfileModel.getBrand());
        // The recipient country comes from the current user's partner data, not from the admin
        // profile.
        parameters.put("tocountry", _UserModel.getPartner().getPCountry());
        parameters.put("subject", subject);
        parameters.put("body", message);

            HttpClass request = new HttpClass(_ParentActivity);
            // The shared listener below handles the reply and clears both fields only on success.
            request.setOnHttpCallEventsListener(sendMessageOnHttpCallListener);
            request.sendRequest("sendmessagem", parameters);


    }

    private OnHttpCallEventsListener sendMessageOnHttpCallListener = new OnHttpCallEventsListener() {
        @Override
        public void onSuccess(String result) {
            Log.d(Strings.FRAGMENT_MORE_CONTACT_US, result);
            sendMessageResponse(_ParentActivity.getString(R.string.message_sent), _ParentActivity.getString(R.string.message_sent_title));
            // The fields are cleared after the confirmation so the user can start a new message.
            _SubjectEditText.setText("");
            _MessageEditText.setText("");

        }

        @Override
        public void onError(String error) {
            Log.d(Strings.FRAGMENT_MORE_CONTACT_US, error);
            sendMessageResponse(_ParentActivity.getString(R.string.error_while_sending_message), "");
        }
    };

    void sendMessageResponse(String text, String title){
        // Nothing is shown when no activity has been attached, because the dialog needs one as its
        // context.
        if(_ParentActivity != null){
            CustomWhiteDialog responseDialog = new CustomWhiteDialog(_ParentActivity, title);
            // The title and text setters run only for non-empty text. With null or empty text, the
            // dialog keeps just the title given to its constructor and a dismiss button.
            if(text != null && !text.equals("")){
                responseDialog.setDialogTitle(title);
                responseDialog.setDialogText(text);
            }
            responseDialog.setDismissButton();
            responseDialog.show();

        }
    }


}
