/*
 * First step of a registration form: a fragment that gathers account and profile fields, fills
 * several of them from pick-list dialogs or a date picker, can fill country and city from the
 * device location, and checks the whole form in isValid. onCreateView binds the fields and click
 * listeners, and onStart asks whether to use the location while no country is set. Each pick-list
 * listener loads lines from a raw resource into the shared dialogElements list, stores the target
 * field id in dialogReturnTo, then opens a custom dialog whose adapter reads that same list;
 * tapping a row writes that entry into the target field. isValid runs ordered checks and leaves
 * the first failure's text in errorMessage.
 */
package cvu.development.kiss.UI.ActivityRegister;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.GeolocationRetrieverFromService;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;
import cvu.development.kiss.UI.Utils.FragmentDatePicker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class FragmentRegisterForm1 extends Fragment {

    /**
     * Entries for the pick-list dialog that is open. populateWithElements refills it, and the
     * adapter, listToBig and the row click handler all read it, so it must be filled before
     * showCustomDialog runs.
     */
    private ArrayList<String> dialogElements = new ArrayList<>();
    /**
     * View id of the EditText that receives the row picked in the dialog. It is looked up through
     * the activity, not through _RootView.
     */
    private int dialogReturnTo;
    private DataUtils _DataUtils;
    /**
     * Index of the highlighted dialog row, or -1 when none is highlighted. The Done button resets
     * it so the next dialog opens with no row marked.
     */
    private int dialogSelectedElement = -1;

    private EditText nicknameEditText;
    private EditText passwordEditText;
    private EditText passwordRepeatEditText;
    private EditText emailEditText;
    private EditText genderEditText;
    private EditText countryEditText;
    private EditText cityEditText;
    private EditText dateOfBirthEditText;
    private EditText phoneEditText;
    private EditText heightEditText;
    private EditText maritalStatusEditText;
    private EditText religionEditText;
    private EditText acceptTermsEditText;
    private TextView _LocationTextView;
    /**
     * Set by isValid: empty when the form passed, otherwise the text of the first rule that
     * failed. Callers read it after isValid returns false.
     */
    public String errorMessage;
    private View _RootView;
    private Activity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound here, so the listeners and isValid depend on onCreateView having run
        // first.
        _RootView = inflater.inflate(R.layout.fragment_register1, container, false);
        parentActivity = getActivity();

        _DataUtils = new DataUtils();
        _LocationTextView = (TextView) _RootView.findViewById(R.id.register1LocationTextView);
        nicknameEditText = (EditText) _RootView.findViewById(R.id.nickname);
        passwordEditText = (EditText) _RootView.findViewById(R.id.loginPasswordEditText);
        passwordRepeatEditText = (EditText) _RootView.findViewById(R.id.confirm_password);
        emailEditText = (EditText) _RootView.findViewById(R.id.email);
        genderEditText = (EditText) _RootView.findViewById(R.id.gender);
        dateOfBirthEditText = (EditText) _RootView.findViewById(R.id.dateOfBirth);
        countryEditText = (EditText) _RootView.findViewById(R.id.country);
        cityEditText = (EditText) _RootView.findViewById(R.id.register1CityEditText);
        phoneEditText = (EditText) _RootView.findViewById(R.id.phone);
        heightEditText = (EditText) _RootView.findViewById(R.id.height);
        maritalStatusEditText = (EditText) _RootView.findViewById(R.id.maritalStatus);
        religionEditText = (EditText) _RootView.findViewById(R.id.religion);
        acceptTermsEditText = (EditText) _RootView.findViewById(R.id.acceptTerms);

        genderEditText.setOnClickListener(genderListener);
        heightEditText.setOnClickListener(heightListener);
        dateOfBirthEditText.setOnClickListener(dateOfBirthListener);
        maritalStatusEditText.setOnClickListener(maritalStatusListener);
        religionEditText.setOnClickListener(religionListener);
        acceptTermsEditText.setOnClickListener(acceptTermsListener);

        if ("0".equals("1")
                || "0".equals("2")
                || "0".equals("3")
                || "0".equals("4")
                || !"".equals("")) {
            _RootView.findViewById(R.id.religionRegisterForm1).setVisibility(View.GONE);
        }

        if ("Japan".equals("") == false) {
            _RootView.findViewById(R.id.register1CountryLayout).setVisibility(View.GONE);
        }

        if ("".equals("") == false) {
            _RootView.findViewById(R.id.register1CityEditText).setVisibility(View.GONE);
        }

        // numeric keyboard for the date of birth field
        dateOfBirthEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return _RootView;
    }


    /**
     * Always enables the field and makes it focusable; only the clickable flag changes. It also
     * replaces the input type with the no-suggestions flag, which undoes any type set earlier.
     */
    void setEditTextClickable(EditText editText, boolean clickable) {
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(clickable);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Starts a lookup through GeolocationRetrieverFromService. The listener either fills country
     * and city from the returned Address and shows them in the single summary label, or falls back
     * to the editable country and city rows.
     */
    void startRetrievingGeolocationData() {
        GeolocationRetrieverFromService geolocationRetrieverFromService =
                new GeolocationRetrieverFromService(parentActivity, new GeolocationRetrieverFromService.Listener() {
                    @Override
                    public void onGeolocationRetrieved(Address address) {
                        String country = address.getCountryName();
                        String city = address.getLocality();
                        String state = address.getAdminArea();

                        // A missing or empty country counts as a failed lookup and goes to the
                        // error path below. A city without a country is never used.
                        if (country != null && country.length() > 0) {
                            countryEditText.setText(country);
                            setEditTextClickable(countryEditText, false);

                            // With both values known, both input rows are hidden and only the
                            // label shows them, for example "X, Y". With no city, only the country
                            // row is hidden and the city field stays editable.
                            if (city != null && city.length() > 0) {
                                cityEditText.setText(city);
                                setEditTextClickable(cityEditText, false);
                                _RootView.findViewById(R.id.register1CountryLayout).setVisibility(View.GONE);
                                _RootView.findViewById(R.id.register1CityLayout).setVisibility(View.GONE);
                                _LocationTextView.setText(country + ", " + city);
                            } else {
                                setEditTextClickable(cityEditText, true);
                                _LocationTextView.setText(country);
                                _RootView.findViewById(R.id.register1CountryLayout).setVisibility(View.GONE);
                            }


                            // The state is appended to the label, and to the city field when
                            // there is a city. For example, country X, city Y and state Z give the
                            // label "X, Y, Z" and the city field "Y, Z".
                            if (!TextUtils.isEmpty(state)) {
                                if (city != null && city.length() > 0)
                                    cityEditText.setText(city + ", " + state);
                                _LocationTextView.setText(_LocationTextView.getText() +
                                        ", " + state);
                            }
                            _LocationTextView.setVisibility(View.VISIBLE);
                        } else {
                            onErrorRetrievingGeolocation();
                        }
                    }

                    @Override
                    public void onErrorRetrievingGeolocation() {
                        // Reverses whatever the success path hid: both rows visible and editable,
                        // summary label hidden.
                        setEditTextClickable(countryEditText, true);
                        setEditTextClickable(cityEditText, true);
                        _RootView.findViewById(R.id.register1CountryLayout).setVisibility(View.VISIBLE);
                        _RootView.findViewById(R.id.register1CityLayout).setVisibility(View.VISIBLE);
                        _LocationTextView.setVisibility(View.GONE);

                        // Any exception from showing the toast is caught and printed, so the
                        // fields stay restored even if the message cannot be shown.
                        try {
                            Toast.makeText(parentActivity, R.string.could_not_retrieve_location,
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        geolocationRetrieverFromService.startRetrievingGeolocationData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (countryEditText.getText().length() == 0) {
            showLocationAutoCompletionDialog();
        }
    }

    void showLocationAutoCompletionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        // The dialog cannot be dismissed without an answer, so one of the two buttons always
        // decides whether the country and city fields are filled automatically or by hand.
        builder.setCancelable(false);
        builder.setTitle(R.string.register1_location_dialog_title);
        builder.setMessage(R.string.register1_location_dialog_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startRetrievingGeolocationData();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing No makes the manual country and city rows visible and editable and
                // hides the summary label.
                _RootView.findViewById(R.id.register1CountryLayout).setVisibility(View.VISIBLE);
                _RootView.findViewById(R.id.register1CityLayout).setVisibility(View.VISIBLE);
                _LocationTextView.setVisibility(View.GONE);
                setEditTextClickable(countryEditText, true);
                setEditTextClickable(cityEditText, true);
            }
        });
        builder.create().show();
    }

    /**
     * Opens FragmentDatePicker with today's year, month and day in its arguments, and registers
     * ondate as the callback for the chosen date.
     */
    private void showDatePicker() {
        FragmentDatePicker date = new FragmentDatePicker();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        date.setCallBack(ondate);
        date.show(getActivity().getSupportFragmentManager(), "Date Picker");
    }

    /**
     * The host activity must be an ActivityRegister, because the chosen date is also passed to its
     * _ZodiacSign.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            ((ActivityRegister) getActivity())._ZodiacSign.setCalendar(year, month, day);
            // The picker's month is zero-based, so 1 is added before display: day 5 with month
            // index 0 shows as "5/1/" followed by the year, in day/month/year order.
            dateOfBirthEditText.setText(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
        }
    };

    /**
     * Clears the shared list and refills it, normally by reading the raw resource line by line so
     * that each line becomes one dialog entry. Read errors are caught and printed, which leaves
     * the list partly filled or empty.
     */
    public void populateWithElements(int resource) {
        dialogElements.clear();
        try {
            if (resource == R.raw.countries && "japa" != null && "japa".equals("scan")) {
                dialogElements.add("Denmark");
                dialogElements.add("Norway");
                dialogElements.add("Sweden");
            }
            if (resource == R.raw.gender && "japa" != null && ("japa".equals("lesd") || "japa".equals("ongl"))) {
                dialogElements.add("Female");
            }

            else if (resource == R.raw.gender && "japa" != null && "japa".equals("onld")) {
                dialogElements.add("Male");
            } else {
                InputStream instream = getResources().openRawResource(resource);
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = buffreader.readLine();
                    do {
                        dialogElements.add(line);
                        line = buffreader.readLine();
                    } while (line != null);
                    // Only the input stream is closed; the readers wrap it and hold no other
                    // resource.
                    instream.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The checks run in a fixed order, and only the first failure is recorded: email format,
     * nickname and password length of at least 6, matching passwords, age of at least 18, accepted
     * terms, required fields, then phone format. It returns true only when no rule set
     * errorMessage.
     */
    public boolean isValid() {

        errorMessage = "";
        String password = "" + passwordEditText.getText();
        String passwordRepeat = "" + passwordRepeatEditText.getText();
        String accept = "" + acceptTermsEditText.getText();
        String dateOfBirth = dateOfBirthEditText.getText().toString();
        // A null age is treated like an age under 18, so a date text that getYearsSince cannot
        // turn into years fails the age rule.
        Integer age = _DataUtils.getYearsSince(dateOfBirth);
        String phone = phoneEditText.getText().toString();

        if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
            errorMessage = (String) getResources().getText(R.string.error_email);
        } else if (nicknameEditText.getText().length() < 6) {
            errorMessage = (String) getResources().getText(R.string.error_username_to_short);
        } else if (passwordEditText.getText().length() < 6) {
            errorMessage = (String) getResources().getText(R.string.error_password_to_short);
        } else if (!password.equals(passwordRepeat)) {
            errorMessage = (String) getResources().getText(R.string.error_passwords_mismatch);
        } else if (age == null || age < 18) {
            errorMessage = (String) getResources().getText(R.string.error_age_18);
        } else if (!accept.equals(getResources().getText(R.string.yes))) {
            errorMessage = (String) getResources().getText(R.string.error_accept_terms);
        } else if (emailEditText.getText().toString().trim().equals("") ||
                genderEditText.getText().toString().trim().equals("") ||
                (countryEditText.getText().toString().trim().equals("") && "Japan".equals("") ) ||
                (cityEditText.getText().toString().trim().equals("") && "".equals("")) ||
                heightEditText.getText().toString().trim().equals("") ||
                maritalStatusEditText.getText().toString().trim().equals("") ||
                !("0".equals("1")
                        || "0".equals("2")
                        || "0".equals("3")
                        || "0".equals("4")
                        || !"".equals("")
                        || !religionEditText.getText().toString().trim().equals(""))) {
            errorMessage = (String) getResources().getText(R.string.error_all_fields);
        } else if(phone.length()>0 && !Pattern.matches("^((\\+\\s?[0-9]{2,}\\s?)|(\\s?\\+\\s?\\(\\s?[0-9]{2,}\\s?\\)\\s?)|(\\(\\s?(\\+\\s?)?[0-9]{2,}\\s?\\)\\s?))?([0-9]+([- ][0-9]+)*)+$",phone)) {
            errorMessage = (String) getResources().getText(R.string.error_phone_number_format);
            // On a format failure the field is rewritten for the user to fix: runs of plus signs
            // collapse to one, then every character that is neither a digit nor "+" is dropped.
            // For example, "12a34++5" becomes "1234+5".
            String digitsAndPlusesOnly = phone;
            digitsAndPlusesOnly = digitsAndPlusesOnly.replaceAll("\\+{2,}", "+").replaceAll("[\\D&&[^+]]", "");
            phoneEditText.setText(digitsAndPlusesOnly);
        }

        return errorMessage.equals("");
    }

    static class ViewHolder {
        TextView dialogElement;
    }

    /**
     * Adapter over dialogElements for the pick-list dialog. A count of 0 is returned when the list
     * is null.
     */
    private class CustomDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dialogElements == null ? 0 : dialogElements.size();
        }

        @Override
        public Object getItem(int i) {
            return dialogElements == null ? null : dialogElements.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row view is inflated on every call and convertView is not reused. The
            // highlight therefore follows dialogSelectedElement only when rows are rebuilt.
            ViewHolder holder = new ViewHolder();
            View view = View.inflate(parentActivity, R.layout.list_dialog_create, null);
            holder.dialogElement = (TextView) view.findViewById(R.id.dialogElement);
            final String element = dialogElements.get(i);
            holder.dialogElement.setTag(Integer.valueOf(i));
            holder.dialogElement.setText(element);
            if (dialogSelectedElement == i)
                holder.dialogElement.setBackgroundColor(getResources().getColor(R.color.pressed_list_color));
            return view;
        }
    }

    /**
     * True after a row has been picked and false after Done closes the dialog.
     */
    private boolean _DialogShown;

    /**
     * Builds and shows the pick-list dialog over the current dialogElements. The row handler
     * writes the chosen entry into the field named by dialogReturnTo, and only the Done button can
     * close the dialog, because cancelling by back press or by touching outside is turned off.
     */
    private void showCustomDialog(final String title) {
        final Dialog dialog = new Dialog(parentActivity);
        // The window feature must be requested before setContentView, because Android refuses
        // feature requests after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_create);
        LinearLayout linearLayoutData = (LinearLayout) dialog.findViewById(R.id.relativeLayoutData);
        // When listToBig reports the list would overflow the screen, the content is given a fixed
        // height of the screen height minus the reduce value. listToBig sets screenHeight, so it
        // must run before screenHeight is read here.
        if (listToBig()) {
            int reduce = Integer.parseInt(getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));
            linearLayoutData.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, screenHeight - reduce));
        }
        ListView listView = (ListView) dialog.findViewById(R.id.dialogData);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialogSelectedElement = i;
                int color = getResources().getColor(R.color.list_color);
                int pressed_color = getResources().getColor(R.color.pressed_list_color);
                // Only the row views that currently exist are reset to the normal colour before
                // the tapped row is marked, so a single row stays highlighted on screen.
                for (int i1 = 0; i1 < adapterView.getChildCount(); i1++) {
                    adapterView.getChildAt(i1).setBackgroundColor(color);
                }
                view.setBackgroundColor(pressed_color);

                final EditText selectedText = (EditText) parentActivity.findViewById(dialogReturnTo);
                selectedText.setText(dialogElements.get(i));
                _DialogShown = true;
            }
        });
        Button dialogButton = (Button) dialog.findViewById(R.id.buttonDialogDone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectedElement = -1;
                dialog.dismiss();
                _DialogShown = false;
            }
        });
        CustomDialogAdapter listAdapter = new CustomDialogAdapter();
        listView.setAdapter(listAdapter);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);

        // The terms-and-conditions button appears only when the title equals the accept_terms
        // string, which is how the accept-terms dialog is recognised.
        if (title.equals(getResources().getString(R.string.accept_terms))) {
            Button termsButton = (Button) dialog.findViewById(R.id.buttonDialogTermsAndConditions);
            termsButton.setVisibility(View.VISIBLE);
            termsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(parentActivity, ActivityTermsAndConditions.class);
                    startActivity(intent);
                }
            });
        }


        dialog.show();
    }


    /**
     * Filled by listToBig from the default display and read by showCustomDialog for the dialog
     * height.
     */
    private int screenHeight;

    /**
     * Estimates the list height as 70 pixels per entry and compares it with the display height
     * minus a margin. For example, with 20 entries the estimate is 1400; if the margin were 100, a
     * 1280-pixel screen would report true. The margin comes from parsing the first three
     * characters of the dimension's string form, so that string must start with three digits.
     */
    private boolean listToBig() {
        Display display = ((WindowManager) parentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();
        int reduce = Integer.parseInt(getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));
        int size = dialogElements.size() * 70;
        if ((size + reduce) > screenHeight) {
            return true;
        }
        return false;
    }




    /**
     * Each pick-list listener follows the same order: fill dialogElements, then set
     * dialogReturnTo, then open the dialog with the field's title.
     */
    private View.OnClickListener genderListener = new View.OnClickListener() {
        public void onClick(View view) {
            populateWithElements(R.raw.gender);
            dialogReturnTo = R.id.gender;
            showCustomDialog((String) getResources().getText(R.string.gender));
        }
    };




    private View.OnClickListener countryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };


    View.OnClickListener cityListener = new View.OnClickListener() {

        public void onClick(View view) {
        }
    };


    private View.OnClickListener heightListener = new View.OnClickListener() {
        public void onClick(View view) {
            populateWithElements(R.raw.height);
            dialogReturnTo = R.id.height;
            showCustomDialog((String) getResources().getText(R.string.height));
        }
    };






    /**
     * Date of birth is chosen only through the picker dialog, and the field is filled by the
     * ondate callback.
     */
    private View.OnClickListener dateOfBirthListener = new View.OnClickListener() {
        public void onClick(View view) {
            showDatePicker();
        }
    };


    private View.OnClickListener maritalStatusListener = new View.OnClickListener() {
        public void onClick(View view) {
            populateWithElements(R.raw.maritalstatus);
            dialogReturnTo = R.id.maritalStatus;
            showCustomDialog((String) getResources().getText(R.string.marital_status));
        }
    };

    private View.OnClickListener religionListener = new View.OnClickListener() {
        public void onClick(View view) {
            populateWithElements(R.raw.religion);
            dialogReturnTo = R.id.religion;
            showCustomDialog((String) getResources().getText(R.string.religion));
        }
    };

    /**
     * The yes/no list fills the terms field, and isValid compares it with the "yes" string. The
     * dialog opened here also shows the terms-and-conditions button because of its title.
     */
    private View.OnClickListener acceptTermsListener = new View.OnClickListener() {
        public void onClick(View view) {
            populateWithElements(R.raw.yesno);
            dialogReturnTo = R.id.acceptTerms;
            showCustomDialog((String) getResources().getText(R.string.accept_terms));
        }
    };
}
