/*
 * Shows the More menu, where five rows each send a tap to ActivityMain, which loads the matching
 * sub-screen. onCreateView sets this fragment as the one click listener for all rows and caches
 * the host activity, so it must run before onResume or onClick use _ActivityMain. Each tap records
 * a position from 1 to 5 and the descriptor of the screen being opened, then hands that descriptor
 * to loadFragment.
 */
package cvu.development.kiss.UI.ActivityMain.More;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

public class FragmentMore extends Fragment implements View.OnClickListener{

    ActivityMain _ActivityMain;
    BlowAKissApplication _BlowAKissApplication;
    LinearLayout _SettingsLinearLayout;
    LinearLayout _PushLinearLayout;
    LinearLayout _TermsLinearLayout;
    LinearLayout _PrivacyPolicyLinearLayout;
    LinearLayout _ContactLinearLayout;
    TextView _TitleTextView;
    /**
     * Descriptor of the sub-screen most recently opened from this menu; it stays null until the
     * first tap.
     */
    FragmentDescriptor _FragmentDescriptorForCurrentActiveFragment;
    /**
     * Position of the last tapped row, from 1 for settings to 5 for contact; 0 means no row has
     * been tapped in this instance.
     */
    int _SelectedPosition = 0;

    public FragmentMore() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_more,
                container, false);

        _SettingsLinearLayout = (LinearLayout) rootView.findViewById(R.id.MySettingsLinearLayout);
        _PushLinearLayout = (LinearLayout) rootView.findViewById(R.id.PushMessageAlertLinearLayout);
        _TermsLinearLayout = (LinearLayout) rootView.findViewById(R.id.TermsAndConditionsLinearLayout);
        _PrivacyPolicyLinearLayout = (LinearLayout) rootView.findViewById(R.id.PrivacyPolicyLinearLayout);
        _ContactLinearLayout = (LinearLayout) rootView.findViewById(R.id.ContactUsLinearLayout);
        _TitleTextView = (TextView) rootView.findViewById(R.id.title);

        // All five rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        _SettingsLinearLayout.setOnClickListener(this);
        _PushLinearLayout.setOnClickListener(this);
        _TermsLinearLayout.setOnClickListener(this);
        _PrivacyPolicyLinearLayout.setOnClickListener(this);
        _ContactLinearLayout.setOnClickListener(this);
        // The host is cast to ActivityMain, so this menu only works inside that activity; any
        // other host would throw ClassCastException here.
        _ActivityMain = (ActivityMain)getActivity();

        _BlowAKissApplication = BlowAKissApplication.getInstance();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the action bar to the More state each time the menu becomes visible, for example
        // after returning from a sub-screen that changed it.
        _ActivityMain.restoreActionBar(FragmentDescriptor.MORE);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through the switch and do nothing. For example, tapping the
        // privacy row stores position 4 and MORE_PRIVACY, then asks ActivityMain to load that
        // screen.
        switch(v.getId()){
            case R.id.MySettingsLinearLayout:
                _SelectedPosition = 1;
                _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.MORE_SETTINGS;
                _ActivityMain.loadFragment(FragmentDescriptor.MORE_SETTINGS, true);
                break;
            case R.id.PushMessageAlertLinearLayout:
                _SelectedPosition = 2;
                _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.MORE_PUSH_MESSAGES;
                _ActivityMain.loadFragment(FragmentDescriptor.MORE_PUSH_MESSAGES, true);
                break;
            case R.id.TermsAndConditionsLinearLayout:
                _SelectedPosition = 3;
                _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.MORE_TERMS_AND_CONDITIONS;
                _ActivityMain.loadFragment(FragmentDescriptor.MORE_TERMS_AND_CONDITIONS, true);
                break;
            case R.id.PrivacyPolicyLinearLayout:
                _SelectedPosition = 4;
                _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.MORE_PRIVACY;
                _ActivityMain.loadFragment(FragmentDescriptor.MORE_PRIVACY, true);
                break;
            case R.id.ContactUsLinearLayout:
                _SelectedPosition = 5;
                _FragmentDescriptorForCurrentActiveFragment = FragmentDescriptor.MORE_CONTACT_US;
                _ActivityMain.loadFragment(FragmentDescriptor.MORE_CONTACT_US, true);
                break;
        }
    }
}
