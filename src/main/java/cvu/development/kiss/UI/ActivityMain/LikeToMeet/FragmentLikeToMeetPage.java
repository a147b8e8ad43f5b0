/*
 * Shows one search-result member as a carousel page with yes and no buttons. create serializes the
 * member into the arguments, and onCreateView restores it. onActivityCreated fills in the name,
 * age and photo count and loads a rounded picture through Picasso, falling back to a gender image.
 * Each button sends a "sendmeetrq" request that carries both users' profile fields. On success, a
 * match dialog appears only for a mutual reply, and the parent FragmentLikeToMeet is told to
 * advance.
 */
package cvu.development.kiss.UI.ActivityMain.LikeToMeet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.PhotoUtils;
import cvu.development.kiss.BLL.Utils.SerializableUtils;
import cvu.development.kiss.BLL.Utils.SystemUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.HashMap;

public class FragmentLikeToMeetPage extends Fragment implements
        OnHttpCallEventsListener {
    public final String LOG_TAG = "Japan Dating"
            + FragmentLikeToMeetPage.class.getName();
    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for
     * {@link #ARG_PAGE}.
     */
    private int _PageNumber;
    private View _RootView;
    private Activity _ParentActivity;
    private UserModel _UserModel;
    /**
     * The member shown on this page, rebuilt from the ARG_USER string in onCreateView.
     */
    private UserModel _SearchResultUser;

    /**
     * Argument key for the member, stored as a string produced by SerializableUtils.
     */
    public static final String ARG_USER = "user";
    private Transformation _PicassoTransformation;
    /**
     * Kept in fields so the target stays reachable while the load runs, because Picasso holds only
     * a weak reference to a Target.
     */
    private Target _PicassoTarget;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the
     * given page number and search result user.
     */
    public static FragmentLikeToMeetPage create(int pageNumber,
                                                UserModel searchResultUser) {
        // Storing the member as a string in the arguments lets the page be rebuilt from its
        // arguments alone.
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putString(ARG_USER,
                SerializableUtils.objectToString(searchResultUser));

        FragmentLikeToMeetPage fragment = new FragmentLikeToMeetPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _ParentActivity = getActivity();
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _PageNumber = getArguments().getInt(ARG_PAGE);
        _SearchResultUser = (UserModel) SerializableUtils
                .stringToObject(getArguments().getString(ARG_USER));

        Log.i(LOG_TAG, "user: " + _SearchResultUser.toString());

        _RootView = inflater.inflate(R.layout.fragment_like_to_meet_item,
                container, false);
        return _RootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView nameView = (TextView) _RootView
                .findViewById(R.id.likeToMeetName);
        // A null nickname falls back to the search name; an empty nickname is shown as it is.
        nameView.setText(_SearchResultUser.getProfile().getNickname() == null
                ? _SearchResultUser.getProfile().getSearchName() :

                _SearchResultUser.getProfile().getNickname());

        TextView ageView = (TextView) _RootView
                .findViewById(R.id.likeToMeetAgeTextView);
        int age = DataUtils.getInstance().getYearsSince(_SearchResultUser.getProfile().getDateOfBirth());
        ageView.setText(String.valueOf(age));

        final ImageView image = (ImageView) _RootView.findViewById(R.id.likeToMeetImageView);

        TextView picsView = (TextView) _RootView
                .findViewById(R.id.likeToMeetPhotosTextView);
        // Both counts are parsed and made non-negative, so "-3" counts as 3; a non-numeric value
        // throws NumberFormatException.
        final int pics = Math.abs(Integer.parseInt(_SearchResultUser.getProfile().getPic()));
        final int pich = Math.abs(Integer.parseInt(_SearchResultUser.getProfile().getPich()));
        final String sex = _SearchResultUser.getProfile().getSex();

        _PicassoTransformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Rounds using the longer side, for example 300 for a 300x200 source. A copy is
                // returned and the source is recycled, as Picasso expects when a transformation
                // returns a new bitmap.
                Bitmap bmp = Bitmap.createBitmap(PhotoUtils.getRoundedRectBitmap(source, source.getHeight() < source.getWidth() ? source.getWidth() : source.getHeight()));

                source.recycle();
                return bmp;
            }

            @Override
            public String key() {
                return null;
            }
        };

        _PicassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                image.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Picasso.with(getActivity()).load(PhotoUtils.getInstance()
                        .getImageResourceByGender("" + pich, sex)).transform(_PicassoTransformation)
                        .into(image);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Public photos win: pics > 0 loads the public URL. Otherwise, pich > 0 with an approved
        // private-photo request loads the hidden URL. Otherwise the gender image is used. For
        // example, pics 0 and pich 2 with approval shows "2" and the hidden photo.
        if (pics > 0) {
            picsView.setText("" + pics);

            String photoPath = DataUtils.getInstance().composeMemberImageURL(_SearchResultUser.getProfile().getId(), 1, true, false);

            // skipMemoryCache makes each page load fetch the image instead of reusing a cached
            // copy.
            Picasso.with(getActivity()).load(photoPath)
                    .transform(_PicassoTransformation).skipMemoryCache().into(_PicassoTarget);

        } else if (pich > 0 && ModelUtils.getInstance().
                isPrivatePhotosRequestApproved(_SearchResultUser.getProfile().getId())) {
            picsView.setText("" + pich);

            String hiddenPhotoPath = DataUtils.getInstance().composeMemberImageURL(_SearchResultUser.getProfile().getId(), 1, true, true);

            Picasso.with(getActivity()).load(hiddenPhotoPath)
                    .transform(_PicassoTransformation).skipMemoryCache().into(_PicassoTarget);

        } else {
            picsView.setText("0");
            Picasso.with(getActivity()).load(PhotoUtils.getInstance()
                    .getImageResourceByGender("" + pich, sex)).transform(_PicassoTransformation)
                    .into(_PicassoTarget);
        }

        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        Button yesButton = (Button) _RootView
                .findViewById(R.id.likeToMeetYesButton);
        Button noButton = (Button) _RootView
                .findViewById(R.id.likeToMeetNoButton);

        yesButton.setOnClickListener(yesButtonListener);
        noButton.setOnClickListener(noButtonListener);

    }

    /**
     * Yes and no differ only in the answer value, "y" or "n", passed to sendRequest.
     */
    View.OnClickListener yesButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendRequest("y");
        }
    };

    View.OnClickListener noButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendRequest("n");
        }
    };

    /**
     * Sends the current user as the "from" side ("f"/"from" keys) and this page's member as the
     * "to" side ("t"/"to" keys), plus the answer. The progress title depends on whether the answer
     * is "y".
     */
    private void sendRequest(String answer) {
        HashMap<String, String> httpCallParameterHashMap = new HashMap<String, String>();

        httpCallParameterHashMap.put("devicelang", SystemUtils
                .getDeviceLanguageOrEnglishOnError());
        httpCallParameterHashMap.put("fromid", _UserModel.getProfile().getId());

        httpCallParameterHashMap.put("fromidenc",  DataUtils.getInstance().encodeId(_UserModel.getProfile()
                .getId()));
        httpCallParameterHashMap.put("fnickname", _UserModel.getProfile()
                .getNickname());
        httpCallParameterHashMap.put("fromemail", _UserModel.getProfile()
                .getEmail());
        httpCallParameterHashMap.put("fbrand", _UserModel.getProfile()
                .getBrand());
        httpCallParameterHashMap.put("fcountry", _UserModel.getProfile()
                .getCountry());
        httpCallParameterHashMap.put("fcity", _UserModel.getProfile().getCity());
        httpCallParameterHashMap.put("fsex", _UserModel.getProfile().getSex());
        httpCallParameterHashMap.put("fpic", _UserModel.getProfile().getPic());
        httpCallParameterHashMap
                .put("fpich", _UserModel.getProfile().getPich());
        // Age is derived from the date of birth in the same way as the age shown on the page.
        httpCallParameterHashMap.put("fage",
                String.valueOf(DataUtils.getInstance().getYearsSince(
                        _UserModel.getProfile().getDateOfBirth())));
        httpCallParameterHashMap.put("toid", _SearchResultUser.getProfile()
                .getId());
        httpCallParameterHashMap.put("tnickname", _SearchResultUser.getProfile()
                .getNickname());
        httpCallParameterHashMap.put("toemail", _SearchResultUser.getProfile()
                .getEmail());
        httpCallParameterHashMap.put("tcountry", _SearchResultUser.getProfile()
                .getCountry());
        httpCallParameterHashMap.put("tcity", _SearchResultUser.getProfile()
                .getCity());
        httpCallParameterHashMap.put("tsex", _SearchResultUser.getProfile()
                .getSex());
        httpCallParameterHashMap.put("tpic", _SearchResultUser.getProfile()
                .getPic());
        httpCallParameterHashMap.put("tpich", _SearchResultUser.getProfile()
                .getPich());
        httpCallParameterHashMap.put("answer", answer);

        serverCall(
                httpCallParameterHashMap,
                answer.equals("y") ? getString(R.string.requesting_meeting)
                        : getString(R.string.removing_this_user));
    }

    private void serverCall(
            HashMap<String, String> httpCallParametersHashMap, String title) {
        HttpClass httpRequest = new HttpClass(_ParentActivity);
        httpRequest.setOnHttpCallEventsListener(this);
        httpRequest.sendRequest("sendmeetrq", httpCallParametersHashMap, title);
    }

    @Override
    public void onSuccess(String result) {
        // The match dialog needs "mutual" in the reply and neither "none" nor "rejected"; the
        // parent advances whether or not there is a match.
        if (!result.contains("none") && !result.contains("rejected") && result.contains("mutual")) {
            showDialog(_ParentActivity.getString(R.string.its_a_match), "");
        }

        // The parent is null when this page is not hosted as a child fragment, and then the
        // carousel does not advance.
        FragmentLikeToMeet fragmentParent = (FragmentLikeToMeet) getParentFragment();
        if (fragmentParent != null) {
            fragmentParent.resetData();
        }
    }

    /**
     * On error only a dialog is shown and resetData is not called, so the same member stays on
     * screen and can be answered again.
     */
    @Override
    public void onError(String error) {
        Log.i(LOG_TAG, "like to meet err: " + error);
        showDialog(_ParentActivity.getString(R.string.error),
            _ParentActivity.getString(R.string.generic_error));

    }

    private void showDialog(String dialogTitle, String dialogText) {
        CustomWhiteDialog dialog = new CustomWhiteDialog(_ParentActivity, dialogText, dialogTitle);
        dialog.setDismissButton();
        dialog.show();
    }

}
