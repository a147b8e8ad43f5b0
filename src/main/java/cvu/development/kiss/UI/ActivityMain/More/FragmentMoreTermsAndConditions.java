/*
 * Shows a raw text resource in the terms-and-policy layout. onCreateView inflates the layout and
 * keeps its text view, then onViewCreated, which runs after it, looks the resource up by name,
 * opens it as a stream and puts the text DataUtils reads from it into that view.
 */
package cvu.development.kiss.UI.ActivityMain.More;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.R;

import java.io.InputStream;

public class FragmentMoreTermsAndConditions extends Fragment {
    TextView    termsAndConditionsTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_more_terms_policy, container, false);
        termsAndConditionsTextView = (TextView)rootView.findViewById(R.id.EditTermsAndPolicyTextView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getIdentifier returns 0 when no raw resource has this name, and openRawResource(0) then
        // throws Resources.NotFoundException.
        int resID = getActivity().getResources().getIdentifier("japatc", "raw", getActivity().getPackageName());
        InputStream instream = getActivity().getResources().openRawResource(resID);
        termsAndConditionsTextView.setText(DataUtils.getInstance().getRawTextFromStream(instream));
    }
}
