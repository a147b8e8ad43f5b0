package cvu.development.kiss.UI.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a DatePickerDialog opened on the "year", "month" and "day" arguments and reports the
 * picked date to the listener given by setCallBack.
 */
public class FragmentDatePicker extends DialogFragment {
    private DatePickerDialog.OnDateSetListener _OnDateSetListener;

    public void setCallBack(DatePickerDialog.OnDateSetListener onDateSetListener) {
        _OnDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), _OnDateSetListener,
                args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
