/*
 * Builds a profile page from a member passed in the fragment arguments, then wires its two buttons
 * to server and activity actions. create packs the arguments, and onCreateView unpacks them along
 * with the signed-in member. onActivityCreated then fills the views and picks the photo, the
 * button mode and the compatibility button from that state. Both favourite buttons go through
 * sendFavoriteRequest and report back through an HTTP listener, either as a dialog or, for
 * removal, to FavoritesRemoverListener. The compatibility button and onResume share a flag on the
 * hosting ActivityMain, which must therefore be the parent activity.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.PhotoUtils;
import cvu.development.kiss.BLL.Utils.SerializableUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.ProfileModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityCompatibility.ActivityCompatibility;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.HashMap;

/**
 * One member of the search results or of the favourites: name, age, city, photo and description.
 * Opened from search it adds the member to the favourites, opened from the favourites it removes
 * them. When both members answered the questions it opens the compatibility comparison.
 */
public class FragmentSearchPage extends Fragment {

    /**
     * Bundle keys written by create and read back in onCreateView.
     */
    public static final String ARG_PAGE = "page";
    public static final String ARG_USER = "user";
    public static final String ARG_SOURCE = "source";

    private View _RootView;
    private Activity _ParentActivity;
    /**
     * The signed-in member; its id is the one sent with favourite requests, and its answers gate
     * the compatibility button.
     */
    private UserModel _UserModel;
    private UserModel _SearchResultUser;
    private String _SourceTag;
    /**
     * Stays empty when no photo qualifies; the empty value selects the placeholder image and is
     * also what the compatibility screen receives.
     */
    private String _PhotoUrl = "";
    private DataUtils _DataUtils;
    /**
     * May stay null, in which case a successful removal shows nothing.
     */
    private FavoritesRemoverListener _FavoritesRemoverListener;

    /**
     * The member travels in the arguments as a serialized string, so the page can be rebuilt from
     * its Bundle. sourceTag is Strings.FRAGMENT_SEARCH or Strings.FRAGMENT_FAVORITES.
     */
    public static FragmentSearchPage create(int pageNumber, UserModel searchResultUser, String sourceTag) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putString(ARG_USER, SerializableUtils.objectToString(searchResultUser));
        args.putString(ARG_SOURCE, sourceTag);

        FragmentSearchPage fragment = new FragmentSearchPage();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFavoritesRemoverListener(FavoritesRemoverListener favoritesRemoverListener) {
        _FavoritesRemoverListener = favoritesRemoverListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every field used later by onActivityCreated and the click listeners is set here, and the
        // fragment lifecycle runs this step first.
        _ParentActivity = getActivity();
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _DataUtils = DataUtils.getInstance();
        _SourceTag = getArguments().getString(ARG_SOURCE);
        _SearchResultUser = (UserModel) SerializableUtils.stringToObject(getArguments().getString(ARG_USER));

        _RootView = inflater.inflate(R.layout.fragment_search_page, container, false);
        return _RootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProfileModel profile = _SearchResultUser.getProfile();

        ((TextView) _RootView.findViewById(R.id.searchPageNameTextView)).setText(getName());
        // getYearsSince may give null, which is shown as empty text rather than the word null.
        Integer age = _DataUtils.getYearsSince(profile.getDateOfBirth());
        ((TextView) _RootView.findViewById(R.id.searchPageAgeTextView)).setText(age == null ? "" : String.valueOf(age));
        ((TextView) _RootView.findViewById(R.id.searchPageCityTextView)).setText(profile.getCity());
        ((TextView) _RootView.findViewById(R.id.searchPageDescriptionTextView)).setText(_SearchResultUser.getAbout().getDescription1());

        // Public photos come first; hidden ones only when the member approved the private photo
        // request; otherwise the placeholder and a count of 0.
        ImageView image = (ImageView) _RootView.findViewById(R.id.searchPageImageView);
        TextView picsView = (TextView) _RootView.findViewById(R.id.searchPagePhotosTextView);
        // Counts arrive as strings; Math.abs reads "-3" as 3, and a null or non-numeric value
        // throws NumberFormatException.
        int pics = Math.abs(Integer.parseInt(profile.getPic()));
        int pich = Math.abs(Integer.parseInt(profile.getPich()));
        // Worked cases: pic 2 and pich 5 give a count of 2 and public photo 1; pic 0 and pich 5
        // with the request approved give 5 and hidden photo 1; pic 0 and pich 5 without approval
        // give 0 and the placeholder.
        if (pics > 0) {
            picsView.setText("" + pics);
            // A third argument of true asks for the large image and the fourth selects the
            // hidden-photo path, as HttpClassTest pins down.
            _PhotoUrl = _DataUtils.composeMemberImageURL(profile.getId(), 1, true, false);
        } else if (pich > 0 && ModelUtils.getInstance().isPrivatePhotosRequestApproved(profile.getId())) {
            picsView.setText("" + pich);
            _PhotoUrl = _DataUtils.composeMemberImageURL(profile.getId(), 1, true, true);
        } else {
            picsView.setText("0");
        }
        if (_PhotoUrl.equals("")) {
            image.setImageResource(PhotoUtils.getInstance().getImageResourceByGender("" + pich, profile.getSex()));
        } else {
            // Picasso fetches asynchronously, so the image may appear after the page is shown.
            Picasso.with(_ParentActivity).load(_PhotoUrl).into(image);
        }

        Button favoritesButton = (Button) _RootView.findViewById(R.id.searchPageFavoritesButton);
        // Comparing on the constant makes a missing source tag fall to the add branch.
        if (Strings.FRAGMENT_FAVORITES.equals(_SourceTag)) {
            favoritesButton.setText(R.string.remove_from_favorites);
            favoritesButton.setOnClickListener(removeFavoriteOnClickListener);
        } else {
            favoritesButton.setText(R.string.add_to_favorites);
            favoritesButton.setOnClickListener(addFavoriteOnClickListener);
        }

        Button compatibilityButton = (Button) _RootView.findViewById(R.id.searchPageCompatibilityButton);
        // Both members need valid answer strings; otherwise the button is removed from the layout,
        // not just disabled.
        if (_DataUtils.isValidString(_UserModel.getProfile().getQuestionAnswers()) && _DataUtils.isValidString(profile.getQuestionAnswers())) {
            compatibilityButton.setOnClickListener(compatibilityOnClickListener);
        } else {
            compatibilityButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the compatibility mark once the activity's resume pass is over, so FragmentFavorites
     * has read it in its own onResume first.
     */
    @Override
    public void onResume() {
        super.onResume();
        new Handler().post(resetViewingCompatibility);
    }

    /**
     * Posted from onResume; the cast needs ActivityMain as host.
     */
    Runnable resetViewingCompatibility = new Runnable() {
        @Override
        public void run() {
            ((ActivityMain) _ParentActivity).setIsViewingCompatibility(false);
        }
    };

    /**
     * Falls back to the search name only when the nickname is null; an empty nickname is still
     * used.
     */
    private String getName() {
        return _SearchResultUser.getProfile().getNickname() == null ? _SearchResultUser.getProfile().getSearchName()
                : _SearchResultUser.getProfile().getNickname();
    }

    /**
     * Add and remove send the same three parameters: the signed-in member's id, its encoded form,
     * and the shown member's id as favid. Only the request type and the listener differ. A new
     * HttpClass is made per click, so repeated taps send repeated requests.
     */
    private void sendFavoriteRequest(String requestType, OnHttpCallEventsListener listener) {
        HashMap<String, String> localParametersHashMap = new HashMap<String, String>();
        localParametersHashMap.put("id", _UserModel.getProfile().getId());
        localParametersHashMap.put("idenc", _DataUtils.encodeId(_UserModel.getProfile().getId()));
        localParametersHashMap.put("favid", _SearchResultUser.getProfile().getId());

        HttpClass httpRequest = new HttpClass(_ParentActivity);
        httpRequest.setOnHttpCallEventsListener(listener);
        httpRequest.sendRequest(requestType, localParametersHashMap);
    }

    /**
     * One dialog with a dismiss button serves both confirmations and server errors.
     */
    private void showDialog(String text) {
        CustomWhiteDialog dialog = new CustomWhiteDialog(_ParentActivity, text);
        dialog.setDismissButton();
        dialog.show();
    }

    View.OnClickListener addFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendFavoriteRequest(Strings.REQUEST_ADD_TO_FAVORITES, addFavoriteListener);
        }
    };

    View.OnClickListener removeFavoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendFavoriteRequest(Strings.REQUEST_REMOVE_FROM_FAVORITES, removeFavoriteListener);
        }
    };

    OnHttpCallEventsListener addFavoriteListener = new OnHttpCallEventsListener() {
        @Override
        public void onSuccess(String result) {
            // Only adding confirms with a dialog; the page stays as it is.
            showDialog(getString(R.string.added_to_favorites));
        }

        @Override
        public void onError(String error) {
            showDialog(error);
        }
    };

    OnHttpCallEventsListener removeFavoriteListener = new OnHttpCallEventsListener() {
        @Override
        public void onSuccess(String result) {
            // Removal has no dialog of its own; the listener decides what happens to the page.
            if (_FavoritesRemoverListener != null)
                _FavoritesRemoverListener.removeFavorite(_SearchResultUser.getProfile().getId());
        }

        @Override
        public void onError(String error) {
            showDialog(error);
        }
    };

    /**
     * ActivityMain is marked as viewing compatibility while ActivityCompatibility is open, so the
     * favourites are not fetched again on the way back.
     */
    View.OnClickListener compatibilityOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(_ParentActivity, ActivityCompatibility.class);
            intent.putExtra(Strings.COMPATIBILITY_ANSWERS, _SearchResultUser.getProfile().getQuestionAnswers());
            // May be empty when the member has no visible photo.
            intent.putExtra(Strings.COMPATIBILITY_PIC, _PhotoUrl);
            intent.putExtra(Strings.COMPATIBILITY_NAME, getName());
            intent.putExtra(Strings.COMPATIBILITY_SEX, _SearchResultUser.getProfile().getSex());

            ((ActivityMain) _ParentActivity).setIsViewingCompatibility(true);
            // The flag set just before is cleared by the post in onResume once this page is
            // resumed again.
            startActivity(intent);
        }
    };
}
