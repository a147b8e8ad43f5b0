// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.UI.Utils;
public class FragmentDatePicker extends android.support.v4.app.DialogFragment { public void setCallBack(android.app.DatePickerDialog.OnDateSetListener l) {} }
