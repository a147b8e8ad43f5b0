package cvu.development.kiss.UI.ActivityRegister;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cvu.development.kiss.R;

/**
 * Fourth and last registration step: the member's description, which ActivityRegister reads
 * from register4DescriptionEditText and sends with newm4.
 */
public class FragmentRegisterForm4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The skip link shown by step 3 does not apply to this step.
        getActivity().findViewById(R.id.skipTextView).setVisibility(View.GONE);
        View view = inflater.inflate(R.layout.fragment_register4, container, false);
        // Enter is blocked in the description from the first key on.
        view.findViewById(R.id.register4DescriptionEditText)
                .setOnKeyListener(((ActivityRegister) getActivity()).descriptionEditTextOnKeyListener);
        return view;
    }
}
