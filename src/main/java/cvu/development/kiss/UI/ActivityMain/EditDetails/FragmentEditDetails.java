/*
 * A menu screen of six tappable sections; tapping one asks the host activity to load the matching
 * edit screen and then swaps the action bar for a custom view titled with that screen's tag.
 * onCreateView inflates the layout and caches the host, onViewCreated wires every section to one
 * shared click listener, and the listener records the chosen descriptor before calling
 * replaceActionBar, which reads it. onResume hands the action bar back to the activity through
 * restoreActionBar.
 */
package cvu.development.kiss.UI.ActivityMain.EditDetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

public class FragmentEditDetails
        extends Fragment {
    private LinearLayout profileLinearLayout;
    private LinearLayout descriptionLinearLayout;
    private LinearLayout appearanceLinearLayout;
    private LinearLayout aboutLinearLayout;
    private LinearLayout partnerLinearLayout;
    private LinearLayout userEmailLinearLayout;
    private View _RootView;
    private ActivityMain _ActivityMain;
    /**
     * Descriptor of the edit screen last opened from this menu; replaceActionBar reads its tag for
     * the title, and it stays null until the first click.
     */
    private FragmentDescriptor _FragmentDescriptorForCurrentActiveFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _RootView = inflater.inflate(R.layout.fragment_edit_details, container, false);
        // The cast requires the host to be an ActivityMain; any other host throws
        // ClassCastException here, before the view is returned.
        _ActivityMain = ((ActivityMain) getActivity());
        return _RootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookups use the cached _RootView, which is the same view passed in here, so both
        // must come from onCreateView.
        profileLinearLayout = (LinearLayout) _RootView.findViewById(R.id.editProfileLinearLayout);
        descriptionLinearLayout = (LinearLayout) _RootView.findViewById(R.id.editDescriptionLinearLayout);
        appearanceLinearLayout = (LinearLayout) _RootView.findViewById(R.id.editAppearanceLinearLayout);
        aboutLinearLayout = (LinearLayout) _RootView.findViewById(R.id.editABoutLinearLayout);
        partnerLinearLayout = (LinearLayout) _RootView.findViewById(R.id.editPartnerLinearLayout);
        userEmailLinearLayout = (LinearLayout) _RootView.findViewById(R.id.editUserEmailLinearLayout);

        profileLinearLayout.setOnClickListener(editDetailsNewFragmentListener);
        descriptionLinearLayout.setOnClickListener(editDetailsNewFragmentListener);
        appearanceLinearLayout.setOnClickListener(editDetailsNewFragmentListener);
        aboutLinearLayout.setOnClickListener(editDetailsNewFragmentListener);
        partnerLinearLayout.setOnClickListener(editDetailsNewFragmentListener);
        userEmailLinearLayout.setOnClickListener(editDetailsNewFragmentListener);
    }

    // Determines which button the user clicked, and runs the appropriate fragment to replace
    // the current fragment
    View.OnClickListener editDetailsNewFragmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each section has its own view id, so the id alone picks the screen; clicks from any
            // other view fall to default and do nothing.
            switch (v.getId()) {
                case R.id.editProfileLinearLayout:
                    ((ActivityMain) getActivity()).loadFragment(FragmentDescriptor.EDIT_PROFILE,
                            true);
                    // The descriptor has to be stored before replaceActionBar runs, because that
                    // method builds the title from this field.
                    _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.EDIT_PROFILE;
                    replaceActionBar();
                    break;
                case R.id.editDescriptionLinearLayout:
                    ((ActivityMain) getActivity()).loadFragment(
                            FragmentDescriptor.EDIT_DESCRIPTION, true);
                    _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.EDIT_DESCRIPTION;
                    replaceActionBar();
                    break;
                case R.id.editAppearanceLinearLayout:
                    ((ActivityMain) getActivity()).loadFragment(
                            FragmentDescriptor.EDIT_APPEARANCE, true);
                    _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.EDIT_APPEARANCE;
                    replaceActionBar();
                    break;
                case R.id.editABoutLinearLayout:
                    ((ActivityMain) getActivity()).loadFragment(FragmentDescriptor.EDIT_ABOUT, true);
                    _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.EDIT_ABOUT;
                    replaceActionBar();
                    break;
                case R.id.editPartnerLinearLayout:
                    ((ActivityMain) getActivity()).loadFragment(FragmentDescriptor.EDIT_PARTNER, true);
                    _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.EDIT_PARTNER;
                    replaceActionBar();
                    break;
                case R.id.editUserEmailLinearLayout:
                    ((ActivityMain) getActivity()).loadFragment(FragmentDescriptor.EDIT_USERNAME_AND_EMAIL, true);
                    _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.EDIT_USERNAME_AND_EMAIL;
                    replaceActionBar();
                    break;
                default:
                    break;
            }
        }
    };

    public void replaceActionBar() {
        // Inflating with a null parent drops the layout params from the XML root, which is why
        // explicit MATCH_PARENT params are passed to setCustomView below.
        View v = _ActivityMain.getLayoutInflater().inflate(R.layout.actionbar_login_create, null);
        final ActionBar actionBar = _ActivityMain.getSupportActionBar();
        // setDisplayOptions with a single flag replaces every display option, so only the custom
        // view is shown and the default title and home items are hidden.
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The title is looked up through the activity rather than the inflated view v, so it
        // resolves whichever view with this id the activity's window holds after the custom view
        // is set.
        final TextView title = (TextView) _ActivityMain.findViewById(R.id.title);
        title.setText(_FragmentDescriptorForCurrentActiveFragment.tag());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this menu resumes, the activity is asked to restore its own action bar,
        // undoing the custom bar that replaceActionBar installed.
        _ActivityMain.restoreActionBar(null);
    }
}
