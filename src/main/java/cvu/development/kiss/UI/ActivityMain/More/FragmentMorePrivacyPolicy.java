/*
 * Shows the privacy policy text, read from a raw resource, in the layout shared with the terms
 * screen, and sets the action bar for the privacy screen on each resume.
 */
package cvu.development.kiss.UI.ActivityMain.More;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

import java.io.InputStream;

public class FragmentMorePrivacyPolicy extends Fragment {

    ActivityMain _MainActivity;
    TextView privacyPolicyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_terms_policy, container, false);
        privacyPolicyTextView = (TextView) rootView.findViewById(R.id.EditTermsAndPolicyTextView);

        _MainActivity = (ActivityMain)getActivity();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text loads once the view exists and onCreateView has cached the activity; DataUtils
        // turns the raw stream into the string shown.
        InputStream instream = _MainActivity.getResources().openRawResource(R.raw.blowakissprivacypolicy);
        privacyPolicyTextView.setText(DataUtils.getInstance().getRawTextFromStream(instream));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the action bar shows the privacy state again when the user
        // returns here.
        _MainActivity.replaceActionBar(FragmentDescriptor.MORE_PRIVACY);
    }
}
