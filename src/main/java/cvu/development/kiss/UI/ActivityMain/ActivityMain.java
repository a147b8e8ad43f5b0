/*
 * Runs the signed-in part of the program. onCreate registers the activity with the application and
 * builds the drawer from the FragmentDescriptor values that have an icon and a screen. It then
 * starts billing setup, registers for push messages when none is stored for the current app
 * version, starts loading messages and requests, and shows the profile screen. loadFragment is the
 * path that swaps screens into the container: it records the current descriptor, toggles the swipe
 * hint and picks one of two action bars. The back-stack listener repeats that bar choice when Back
 * changes the screen.
 */
package cvu.development.kiss.UI.ActivityMain;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import cvu.development.kiss.BLL.BackgroundWorkers.GetMessagesAndRequestsAsyncTask;
import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.GoogleUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabHelper;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabResult;
import cvu.development.kiss.ThirdParty.inappbilling.util.Inventory;
import cvu.development.kiss.ThirdParty.inappbilling.util.Purchase;
import cvu.development.kiss.UI.ActivityMain.EditDetails.FragmentEditAbout;
import cvu.development.kiss.UI.ActivityMain.EditDetails.FragmentEditDetails;
import cvu.development.kiss.UI.ActivityMain.Favorites.FragmentFavorites;
import cvu.development.kiss.UI.ActivityMain.LikeToMeet.FragmentLikeToMeet;
import cvu.development.kiss.UI.ActivityMain.More.FragmentMore;
import cvu.development.kiss.UI.ActivityMain.More.FragmentMoreContactUs;
import cvu.development.kiss.UI.ActivityMain.More.FragmentMoreMySettings;
import cvu.development.kiss.UI.ActivityMain.More.FragmentMorePrivacyPolicy;
import cvu.development.kiss.UI.ActivityMain.More.FragmentMorePushMessageAlerts;
import cvu.development.kiss.UI.ActivityMain.More.FragmentMoreTermsAndConditions;
import cvu.development.kiss.UI.ActivityMain.Photos.FragmentPhotos;
import cvu.development.kiss.UI.ActivityMain.Requests.FragmentRequests;
import cvu.development.kiss.UI.ActivityMain.Search.FragmentSearch;
import cvu.development.kiss.UI.ActivityMain.Search.FragmentSearchProfile;
import cvu.development.kiss.UI.ActivityMain.Search.FragmentSearchSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in program: a drawer of screens, the action bars they share, billing and push
 * registration.
 */
public class ActivityMain extends ActionBarActivity {

    private static final String LOG_TAG = ActivityMain.class.getName();
    /**
     * Passed as the sender to GoogleCloudMessaging.register in registerInBackground.
     */
    private static final String GCM_SENDER_ID = "japa";

    /**
     * Static so that code without a reference to this activity can read it. It stays false until
     * the inventory query finishes, and is then set from ModelUtils rather than from _BillingType
     * directly.
     */
    public static boolean _HasPremiumAccount = false;

    public IabHelper _Helper;
    /**
     * Starts as SKU_NONE. It changes when billing setup or the inventory query reports: SKU_ERROR
     * on failure, otherwise the owned product id or SKU_NONE.
     */
    public String _BillingType = Strings.SKU_NONE;
    public boolean _ViewingPrivateGallery = false;

    private boolean _IsViewingCompatibility = false;
    /**
     * Starts at PROFILE to match the screen onCreate loads, and restoreActionBar falls back to it
     * when given null.
     */
    private FragmentDescriptor _CurrentFragmentDescriptor = FragmentDescriptor.PROFILE;
    private UserModel _UserModel;
    private DrawerLayout _DrawerLayout;
    private ActionBarDrawerToggle _DrawerToggle;
    private ImageView _SwipeImageView;
    /**
     * Holds, in enum order, only descriptors with an icon and a screen; a drawer row's position
     * indexes this list.
     */
    private ArrayList<FragmentDescriptor> _DrawerItems = new ArrayList<FragmentDescriptor>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered first, so screens created further down can reach this activity through the
        // application.
        BlowAKissApplication.getInstance().setMainActivity(this);
        // The member must already be set on the application; its profile id is read below for push
        // registration and the messages request.
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _SwipeImageView = (ImageView) findViewById(R.id.swipeImageView);

        _DrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        _DrawerToggle = new ActionBarDrawerToggle(this, _DrawerLayout, R.string.app_name, R.string.app_name);
        _DrawerLayout.setDrawerListener(_DrawerToggle);
        for (FragmentDescriptor descriptor : FragmentDescriptor.values()) {
            // Descriptors with iconResId -1 are inner screens reached from other screens, so they
            // get no drawer row. hasScreen builds a throwaway fragment to check that this activity
            // can show the descriptor.
            if (descriptor.iconResId() != -1 && hasScreen(descriptor)) _DrawerItems.add(descriptor);
        }
        ListView drawerListView = (ListView) findViewById(R.id.drawerListView);
        drawerListView.setAdapter(new ArrayAdapter<FragmentDescriptor>(this, R.layout.list_drawer, R.id.drawerTitle, _DrawerItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The ArrayAdapter fills drawerTitle with the descriptor's toString; the next line
                // replaces that with its tag.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.drawerTitle)).setText(getItem(position).tag());
                ((ImageView) row.findViewById(R.id.drawerIcon)).setImageResource(getItem(position).iconResId());
                return row;
            }
        });
        drawerListView.setOnItemClickListener(drawerOnItemClickListener);
        // Back navigation does not pass through loadFragment, so this listener keeps the current
        // descriptor and the bar in step with the screen that comes back.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);

        // Setup is asynchronous, so _BillingType is still SKU_NONE when the first screen loads.
        setupBilling();
        SharedPreferencesService preferences = SharedPreferencesService.getInstance(this);
        // Registers only when Play services are present and either no registration id is stored
        // for this member or the stored app version differs from the running one. For example, a
        // stored "5" with version 6 running registers again. Settings are keyed by member id, so
        // another member on the same device also registers.
        if (GoogleUtils.getInstance().checkPlayServices(this)
                && (preferences.getUserSetting(_UserModel.getProfile().getId(), Strings.PROPERTY_REG_ID, "").equals("")
                || !preferences.getUserSetting(_UserModel.getProfile().getId(), Strings.PROPERTY_APP_VERSION, "")
                        .equals(String.valueOf(DataUtils.getAppVersion(this))))) {
            registerInBackground();
        }
        // The listener only logs; the task itself fills the model's messages and requests.
        new GetMessagesAndRequestsAsyncTask(_UserModel, messagesAndRequestsListener).executeHttpRequest();
        // The first screen is not put on the back stack, so Back from it leaves the activity
        // instead of showing an empty container.
        loadFragment(FragmentDescriptor.PROFILE, false);
    }

    AdapterView.OnItemClickListener drawerOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            _DrawerLayout.closeDrawers();
            // Drawer picks are put on the back stack, so Back returns to the screen shown before.
            loadFragment(_DrawerItems.get(position), true);
        }
    };

    OnHttpCallEventsListener messagesAndRequestsListener = new OnHttpCallEventsListener() {
        @Override
        public void onSuccess(String result) {
            Log.i(LOG_TAG, "Messages and requests loaded");
        }

        @Override
        public void onError(String result) {
            Log.i(LOG_TAG, "Messages and requests not loaded: " + result);
        }
    };

    FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            // loadFragment tags each fragment with its descriptor's tag, so getWithTag maps it
            // back. An empty container or an unknown tag gives null and changes nothing.
            FragmentDescriptor descriptor = fragment == null ? null : FragmentDescriptor.getWithTag(fragment.getTag());
            if (descriptor != null) {
                setCurrentFragmentDescriptor(descriptor);
                // A screen that has set up its bar by now (loadFragment, or the screen's own
                // onResume) keeps it, with the buttons it bound.
                TextView title = (TextView) findViewById(R.id.title);
                if (title == null || !descriptor.tag().contentEquals(title.getText())) showActionBarOf(descriptor);
            }
        }
    };

    private void setupBilling() {
        _Helper = new IabHelper(this);
        // On failure the type becomes SKU_ERROR and no inventory query is made.
        _Helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    setBillingType(Strings.SKU_ERROR);
                } else {
                    _Helper.queryInventoryAsync(inventoryListener);
                }
            }
        });
    }

    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                setBillingType(Strings.SKU_ERROR);
            } else if (inventory.hasPurchase("com.orb.japa1") && verifyDeveloperPayload(inventory.getPurchase("com.orb.japa1"))) {
                setBillingType("com.orb.japa1");
            } else if (inventory.hasPurchase("com.orb.japa12") && verifyDeveloperPayload(inventory.getPurchase("com.orb.japa12"))) {
                setBillingType("com.orb.japa12");
            } else {
                setBillingType(Strings.SKU_NONE);
            }
            // Recomputed after every outcome of the query, including failure.
            _HasPremiumAccount = ModelUtils.getInstance().hasPremiumAccount(ActivityMain.this);
        }
    };

    /**
     * A purchase belongs to the signed-in member: FragmentInAppBilling sends the member id as its
     * payload.
     */
    public boolean verifyDeveloperPayload(Purchase purchase) {
        // A null payload gives false, because String.equals(null) is false.
        return _UserModel.getProfile().getId().equals(purchase.getDeveloperPayload());
    }

    public void setBillingType(String billingType) {
        _BillingType = billingType;
    }

    public String getBillingType() {
        return _BillingType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IabHelper sees results first so its purchase flow can finish. Once onDestroy has nulled
        // it, every result goes to the superclass.
        if (_Helper == null || !_Helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_Helper != null) _Helper.dispose();
        // Nulled so that a result arriving after destruction is not routed to the disposed helper.
        _Helper = null;
    }

    /**
     * Gets a push registration id off the main thread, sends it to the backend and keeps it with
     * the app version.
     */
    public void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // register makes a blocking network call, which is why it runs in doInBackground.
                return GoogleCloudMessaging.getInstance(ActivityMain.this).register(GCM_SENDER_ID);
            }

            @Override
            protected void onPostExecute(String registrationId) {
                // onPostExecute runs on the main thread with the registration id returned above.
                String id = _UserModel.getProfile().getId();
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("id", id);
                parameters.put("idenc", DataUtils.getInstance().encodeId(id));
                parameters.put("deviceid", registrationId);
                parameters.put("brand", _UserModel.getProfile().getBrand());
                HttpClass httpRequest = new HttpClass(ActivityMain.this);
                // The backend receives the registration id with the member id, its encoded form
                // and the brand, before the id is stored locally.
                httpRequest.sendRequest(Strings.REQUEST_ADD_DEVICE, parameters, false);

                SharedPreferencesService preferences = SharedPreferencesService.getInstance(ActivityMain.this);
                // Stored under the member id together with the running app version; these are the
                // two values onCreate compares to decide whether to register again.
                preferences.setUserSetting(id, Strings.PROPERTY_REG_ID, registrationId);
                preferences.setUserSetting(id, Strings.PROPERTY_APP_VERSION, String.valueOf(DataUtils.getAppVersion(ActivityMain.this)));
            }
        }.execute();
    }

    private boolean hasScreen(FragmentDescriptor descriptor) {
        // Builds and discards a fragment; this is true for each descriptor that createFragment
        // lists.
        return createFragment(descriptor) != null;
    }

    private Fragment createFragment(FragmentDescriptor descriptor) {
        // Any descriptor not listed returns null, which keeps it out of the drawer and makes
        // loadFragment do nothing.
        switch (descriptor) {
            case PROFILE: return new FragmentProfile();
            case PHOTOS: return new FragmentPhotos();
            case SEARCH: return new FragmentSearch();
            case SEARCH_PROFILE: return new FragmentSearchProfile();
            case SEARCH_SETTINGS: return new FragmentSearchSettings();
            case LIKE_TO_MEET: return new FragmentLikeToMeet();
            case REQUESTS: return new FragmentRequests();
            case FAVORITES: return new FragmentFavorites();
            case EDIT_DETAILS: return new FragmentEditDetails();
            case EDIT_ABOUT: return new FragmentEditAbout();
            case MORE: return new FragmentMore();
            case MORE_SETTINGS: return new FragmentMoreMySettings();
            case MORE_PUSH_MESSAGES: return new FragmentMorePushMessageAlerts();
            case MORE_TERMS_AND_CONDITIONS: return new FragmentMoreTermsAndConditions();
            case MORE_PRIVACY: return new FragmentMorePrivacyPolicy();
            case MORE_CONTACT_US: return new FragmentMoreContactUs();
            case SUBSCRIPTION: return new FragmentInAppBilling();
            case UPDATE_LOCATION_DATA: return new UpdateLocationDataFragment();
            case LOG_OUT: return new FragmentLogout();
            default: return null;
        }
    }

    /**
     * Shows the screen of the descriptor; one this project does not hold leaves the current screen.
     */
    public void loadFragment(FragmentDescriptor descriptor, boolean addToBackStack) {
        Fragment fragment = createFragment(descriptor);
        // A descriptor without a screen changes no state: the current descriptor, the bar and the
        // swipe hint stay as they are.
        if (fragment == null) return;
        setCurrentFragmentDescriptor(descriptor);
        // Only these three screens show the animated swipe hint.
        if (descriptor == FragmentDescriptor.SEARCH || descriptor == FragmentDescriptor.SEARCH_PROFILE
                || descriptor == FragmentDescriptor.FAVORITES) {
            // Moves the image from half its width right of its place to half its width left, a
            // full-width sweep. A 1000 ms duration repeated 2 times gives three passes, about 3
            // seconds.
            TranslateAnimation swipeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            swipeAnimation.setDuration(1000);
            swipeAnimation.setRepeatCount(2);
            _SwipeImageView.setVisibility(View.VISIBLE);
            _SwipeImageView.startAnimation(swipeAnimation);
        } else {
            // The animation is cleared before hiding; INVISIBLE keeps the view's layout space.
            _SwipeImageView.clearAnimation();
            _SwipeImageView.setVisibility(View.INVISIBLE);
        }
        // The bar is set before the transaction commits, so a screen that rebuilds the bar in its
        // own onResume runs later and its bar wins.
        showActionBarOf(descriptor);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, descriptor.tag());
        if (addToBackStack) transaction.addToBackStack(descriptor.tag());
        transaction.commit();
    }

    private void showActionBarOf(FragmentDescriptor descriptor) {
        // iconResId -1 marks inner screens, which get the bar without the drawer toggle; drawer
        // screens get the main bar.
        if (descriptor.iconResId() == -1) {
            replaceActionBar(descriptor);
        } else {
            restoreActionBar(descriptor);
        }
    }

    public void setCurrentFragmentDescriptor(FragmentDescriptor descriptor) {
        _CurrentFragmentDescriptor = descriptor;
    }

    /**
     * The main bar: drawer toggle, the screen's title and a right-hand button that screens bind.
     */
    public void restoreActionBar(FragmentDescriptor descriptor) {
        // Null means the screen recorded as current.
        if (descriptor == null) descriptor = _CurrentFragmentDescriptor;
        ActionBar actionBar = getSupportActionBar();
        // DISPLAY_HOME_AS_UP shows the home button that the drawer toggle draws as its indicator.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_main, null),
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _DrawerToggle.setDrawerIndicatorEnabled(true);
        // Matches the indicator to whether the drawer is open or closed.
        _DrawerToggle.syncState();
        ((TextView) findViewById(R.id.title)).setText(descriptor.tag());
    }

    /**
     * The bar of inner screens: their title and a right-hand button that screens bind.
     */
    public void replaceActionBar(FragmentDescriptor descriptor) {
        ActionBar actionBar = getSupportActionBar();
        // Shows only the custom view, with no home button, so the bar cannot open the drawer on
        // inner screens.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_login_create, null),
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) findViewById(R.id.title)).setText(descriptor.tag());
        // The shared layout includes a skip label, which is hidden on these screens.
        findViewById(R.id.skipTextView).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles home taps first, opening or closing the drawer; other items go to the
        // superclass.
        return _DrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * The swipe hint shown over the one-member pagers.
     */
    public ImageView getImageView() {
        return _SwipeImageView;
    }

    public boolean isViewingCompatibility() {
        return _IsViewingCompatibility;
    }

    public void setIsViewingCompatibility(boolean isViewingCompatibility) {
        _IsViewingCompatibility = isViewingCompatibility;
    }
}
