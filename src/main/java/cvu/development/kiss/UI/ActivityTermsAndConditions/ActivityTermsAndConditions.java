/*
 * Loads its layout and puts the full text of a raw resource, read through DataUtils, into a single
 * TextView.
 */
package cvu.development.kiss.UI.ActivityTermsAndConditions;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.R;

/**
 * Shows the terms and conditions text (raw "japatc"); opened from the list dialogs' terms button.
 */
public class ActivityTermsAndConditions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        TextView termsAndConditionsTextView = (TextView) findViewById(R.id.termsAndConditionsTextView);
        // The resource is read on the main thread during onCreate, so its whole length is loaded
        // before the first frame.
        termsAndConditionsTextView.setText(DataUtils.getInstance().getRawTextFromStream(
                getResources().openRawResource(R.raw.japatc)));
    }
}
