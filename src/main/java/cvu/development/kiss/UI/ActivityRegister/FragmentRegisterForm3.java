/*
 * Third step of registration: a screen of profile and partner-preference fields, each filled by
 * picking a line from a list dialog rather than by typing. onCreateView inflates the layout,
 * onActivityCreated binds the fields, prefills religion, attaches one shared click listener and
 * hides rows that do not apply. A tap calls populateWithElements to load the field's raw text
 * resource into dialogElements, records the target view id in dialogReturnTo, then calls
 * showCustomDialog, which sizes itself through listToBig and writes the picked line back. These
 * calls share the dialog fields, so only one picker can be open at a time; isValid checks the age
 * range.
 */
package cvu.development.kiss.UI.ActivityRegister;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Must be hosted by ActivityRegister, because onCreateView casts getActivity() to it and later
 * steps read the user model and views through that cast.
 */
public class FragmentRegisterForm3 extends Fragment {


    /**
     * Set in onCreateView and used afterwards as the Context for dialogs, rows and intents.
     */
    private ActivityRegister _ParentActivity;
    /**
     * Kept from onCreateView so onActivityCreated can look up the form's fields after inflation.
     */
    private View rootView;
    /**
     * The registration model shared through the parent activity; loaded in onActivityCreated.
     */
    UserModel user;

    /**
     * Partner-preference pickers. Each is filled only through the list dialog, and none of these
     * fields is copied into the model in this class.
     */
    private EditText _PartnerRaceEditText;
    private EditText _PartnerReligionEditText;
    private EditText _PartnerAncestralEditText;
    private EditText _HairColourEditText;
    private EditText _EyeColourEditText;
    private EditText _AppearanceEditText;
    private EditText _ComplexionEditText;
    private EditText _ReligiousEditText;

    private EditText _PartnerHijabEditText;
    private EditText _PartnerSalaahEditText;
    private EditText _PartnerHalalEditText;
    private EditText _PartnerBeardEditText;
    private EditText _PartnerTurbanEditText;
    private EditText _PartnerRevertEditText;
    private EditText _PartnerSectEditText;

    /**
     * Numeric-looking fields; their values are also chosen from fixed lists (weight, age, height
     * resources) rather than typed and parsed.
     */
    private EditText _WeightEditText;
    private EditText _PartnerMinAgeEditText;
    private EditText _PartnerMaxAgeEditText;
    private EditText _PartnerMinHeightEditText;
    private EditText _PartnerMaxHeightEditText;

    private EditText _BodyTypeEditText;


    private EditText _TypeEditText;
    private EditText _PreferMeetingEditText;
    private EditText _PracticeEditText;
    private EditText _HIVEditText;

    private EditText _EndowmentEditText;
    private EditText _CircumcisedEditText;
    private EditText _BodyHairEditText;
    private EditText _BraSizeEditText;
    private EditText _SceneEditText;
    private EditText _RoleEditText;

    private TextView _SkipTextView;

    /**
     * Set by isValid to an empty string on success or the all-fields error text on failure, so
     * callers can read the reason after a false result.
     */
    public String errorMessage;

    /**
     * Lines of the raw resource currently shown in the dialog. Refilled on each tap and read by
     * the adapter, by listToBig for sizing and by the item click to get the picked text.
     */
    private ArrayList<String> dialogElements = new ArrayList<String>();
    /**
     * Index of the highlighted row, or -1 for none. Reset to -1 on Done and on cancel so the next
     * dialog opens with nothing highlighted.
     */
    private int dialogSelectedElement = -1;
    /**
     * View id of the EditText that receives the picked line; set by the click listener just before
     * showCustomDialog and resolved when a row is clicked.
     */
    private int dialogReturnTo;
    /**
     * Display height in pixels, written by listToBig and read by showCustomDialog right after that
     * call, so it is only current once listToBig has run.
     */
    private int screenHeight;


    /**
     * Only inflates and caches references; view lookups wait until onActivityCreated, when the
     * parent activity is fully created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        _ParentActivity = (ActivityRegister) getActivity();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_register3, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Same model object the other registration steps use, taken from the parent activity.
        user = _ParentActivity.getUserModel();

        // The skip link belongs to the activity's layout, not this fragment's view, so it is found
        // through the activity and made visible for this step.
        _SkipTextView = (TextView) _ParentActivity.findViewById(R.id.skipTextView);
        _SkipTextView.setVisibility(View.VISIBLE);

        // Each lookup depends on the ids in fragment_register3; an id missing from that layout
        // gives null and a crash when its listener is set below.
        _WeightEditText = (EditText) rootView.findViewById(R.id.weight);
        _HairColourEditText = (EditText) rootView.findViewById(R.id.hairColour);
        _EyeColourEditText = (EditText) rootView.findViewById(R.id.eyeColour);
        _AppearanceEditText = (EditText) rootView.findViewById(R.id.appearance);
        _BodyTypeEditText = (EditText) rootView.findViewById(R.id.bodyType);
        _ComplexionEditText = (EditText) rootView.findViewById(R.id.complexion);
        _ReligiousEditText = (EditText) rootView.findViewById(R.id.religious);

        _PartnerMinAgeEditText = (EditText) rootView.findViewById(R.id.minAge);
        _PartnerMaxAgeEditText = (EditText) rootView.findViewById(R.id.maxAge);
        _PartnerMinHeightEditText = (EditText) rootView.findViewById(R.id.minHeight);
        _PartnerMaxHeightEditText = (EditText) rootView.findViewById(R.id.maxHeight);

        _PartnerAncestralEditText = (EditText) rootView.findViewById(R.id.ancestralCountry);
        _PartnerRaceEditText = (EditText) rootView.findViewById(R.id.race);
        _PartnerReligionEditText = (EditText) rootView.findViewById(R.id.religion);
        _PartnerSectEditText = (EditText) rootView.findViewById(R.id.sectEditText);

        _PartnerTurbanEditText = (EditText) rootView.findViewById(R.id.turbanEditText);
        _PartnerSalaahEditText = (EditText) rootView.findViewById(R.id.salaahEditText);
        _PartnerHalalEditText = (EditText) rootView.findViewById(R.id.halalEditText);
        _PartnerBeardEditText = (EditText) rootView.findViewById(R.id.beardEditText);
        _PartnerHijabEditText = (EditText) rootView.findViewById(R.id.hijabEditText);
        _PartnerRevertEditText = (EditText) rootView.findViewById(R.id.revertEditText);

        _HIVEditText = (EditText) rootView.findViewById(R.id.hiv);
        _PreferMeetingEditText = (EditText) rootView.findViewById(R.id.preferMeeting);
        _PracticeEditText = (EditText) rootView.findViewById(R.id.practice);
        _TypeEditText = (EditText) rootView.findViewById(R.id.type);

        _RoleEditText = (EditText) rootView.findViewById(R.id.role);
        _BodyHairEditText = (EditText) rootView.findViewById(R.id.bodyHair);
        _CircumcisedEditText = (EditText) rootView.findViewById(R.id.circumcised);
        _EndowmentEditText = (EditText) rootView.findViewById(R.id.endowment);
        _BraSizeEditText = (EditText) rootView.findViewById(R.id.braSize);
        _SceneEditText = (EditText) rootView.findViewById(R.id.scene);

        // Prefills the partner religion with the user's own religion from the model's about
        // section; the user can still change it through the picker.
        _PartnerReligionEditText.setText(_ParentActivity.getUserModel().getAbout().getReligion());
        switch ("japa") {
            case "40pl":
                _PartnerMinAgeEditText.setText("40");
                break;
            case "50pl":
                _PartnerMinAgeEditText.setText("50");
                break;
            case "60pl":
                _PartnerMinAgeEditText.setText("60");
                break;
        }
        if (!"".equals("")) {
            _PartnerRaceEditText.setText("");
        }
        // Every picker shares one listener, which decides what to show by comparing the clicked
        // view against these fields by identity.
        _WeightEditText.setOnClickListener(editTextClickListener);
        _HairColourEditText.setOnClickListener(editTextClickListener);
        _EyeColourEditText.setOnClickListener(editTextClickListener);
        _AppearanceEditText.setOnClickListener(editTextClickListener);
        _BodyTypeEditText.setOnClickListener(editTextClickListener);
        _ComplexionEditText.setOnClickListener(editTextClickListener);
        _ReligiousEditText.setOnClickListener(editTextClickListener);

        _PartnerMinAgeEditText.setOnClickListener(editTextClickListener);
        _PartnerMaxAgeEditText.setOnClickListener(editTextClickListener);
        _PartnerMinHeightEditText.setOnClickListener(editTextClickListener);
        _PartnerMaxHeightEditText.setOnClickListener(editTextClickListener);

        _PartnerAncestralEditText.setOnClickListener(editTextClickListener);
        _PartnerRaceEditText.setOnClickListener(editTextClickListener);
        _PartnerReligionEditText.setOnClickListener(editTextClickListener);
        _PartnerSalaahEditText.setOnClickListener(editTextClickListener);
        _PartnerHalalEditText.setOnClickListener(editTextClickListener);
        _PartnerBeardEditText.setOnClickListener(editTextClickListener);
        _PartnerRevertEditText.setOnClickListener(editTextClickListener);
        _PartnerHijabEditText.setOnClickListener(editTextClickListener);
        _PartnerTurbanEditText.setOnClickListener(editTextClickListener);
        _PartnerSectEditText.setOnClickListener(editTextClickListener);

        _HIVEditText.setOnClickListener(editTextClickListener);
        _PreferMeetingEditText.setOnClickListener(editTextClickListener);
        _PracticeEditText.setOnClickListener(editTextClickListener);

        _RoleEditText.setOnClickListener(editTextClickListener);
        _BodyHairEditText.setOnClickListener(editTextClickListener);
        _CircumcisedEditText.setOnClickListener(editTextClickListener);
        _EndowmentEditText.setOnClickListener(editTextClickListener);
        _BraSizeEditText.setOnClickListener(editTextClickListener);
        _TypeEditText.setOnClickListener(editTextClickListener);
        _SceneEditText.setOnClickListener(editTextClickListener);

        if (!"0".equals("1")) {
            rootView.findViewById(R.id.salaahViewRegisterForm3).setVisibility(View.GONE);
            rootView.findViewById(R.id.halalViewRegisterForm3).setVisibility(View.GONE);
            rootView.findViewById(R.id.beardViewRegisterForm3).setVisibility(View.GONE);
            rootView.findViewById(R.id.hijabViewRegisterForm3).setVisibility(View.GONE);
            rootView.findViewById(R.id.revertViewRegisterForm3).setVisibility(View.GONE);
        } else {
            if (this._ParentActivity.getUserModel().getProfile().getSex().equals(Strings.MALE)) {
                rootView.findViewById(R.id.hijabViewRegisterForm3).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.beardViewRegisterForm3).setVisibility(View.GONE);
            }
        }
        if (!"0".equals("1") && !"0".equals("2")) {
            rootView.findViewById(R.id.turbanViewRegisterForm3).setVisibility(View.GONE);
        }

        //Sect View
        String rel = BlowAKissApplication.USER_RELIGION;
        // The sect row is kept only when the app-wide USER_RELIGION is one of the four religions
        // that have a sect list; null, empty or any other value hides it. The same four values
        // choose the list when the sect field is tapped.
        boolean hasSect = false;
        // Checking null and empty first keeps the equals calls below from running on a null
        // reference.
        if (rel != null && !rel.equals("")) {
            if (rel.equals("Hindu")) {
                hasSect = true;
            } else if (rel.equals("Sikh")) {
                hasSect = true;
            } else if (rel.equals("Muslim")) {
                hasSect = true;
            } else if (rel.equals("Christian")) {
                hasSect = true;
            }
        }
        if (!hasSect) {
            rootView.findViewById(R.id.sectViewRegisterForm3).setVisibility(View.GONE);
        }

        //Turban View
        if ("0".equals("2")) {
            if (!this._ParentActivity.getUserModel().getProfile().getSex().equals(Strings.MALE)) {
                rootView.findViewById(R.id.turbanViewRegisterForm3).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.turbanViewRegisterForm3).setVisibility(View.GONE);
        }

        if (!"0".equals("7") && !"0".equals("8")) {
            rootView.findViewById(R.id.AdultFieldsLayoutRegister).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.religiousLayoutRegister).setVisibility(View.GONE);
            rootView.findViewById(R.id.sectViewRegisterForm3).setVisibility(View.GONE);
            rootView.findViewById(R.id.ReligionHeadingLayout).setVisibility(View.GONE);
        }

        if ("0".equals("7")) {
            if (BlowAKissApplication.USER_GENDER.equals(Strings.MALE)) {
                rootView.findViewById(R.id.braSizeLayout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.roleLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.bodyHairLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.circumcisedLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.endowmentLayout).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.hivLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.sceneLayout).setVisibility(View.GONE);
        }

        if ("0".equals("8")) {
            rootView.findViewById(R.id.roleLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.bodyHairLayout).setVisibility(View.GONE);
            if (BlowAKissApplication.USER_GENDER.equals(Strings.MALE)) {
                rootView.findViewById(R.id.braSizeLayout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.circumcisedLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.endowmentLayout).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.typeLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Replaces dialogElements with the lines of a raw text resource, one entry per line, in file
     * order. The list is cleared first, so a failed read leaves only the lines read before the
     * error.
     */
    public void populateWithElements(int resource) {
        dialogElements.clear();
        try {
            // Any exception from opening or reading is caught below and only printed, so the
            // caller still goes on to show a dialog with whatever was loaded.
            InputStream instream = getResources().openRawResource(resource);
            if (instream != null) {
                // prepare the file for reading
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);

                // The first line is read before the loop, so for an empty resource readLine gives
                // null and the do-while still adds that one null entry before stopping.
                String line = buffreader.readLine();

                // read every line of the file into the line-variable, on line at the time
                do {
                    // Blank lines are kept as empty entries, since every line read is added as is.
                    dialogElements.add(line);
                    line = buffreader.readLine();
                } while (line != null);
                // Closing the stream also ends the reader built on it; on an exception this line
                // is skipped.
                instream.close();
            }
        } catch (Exception ex) {
            // print stack trace.
            ex.printStackTrace();
        }
    }

    /**
     * Only the minimum and maximum partner age are required; either one blank after trimming sets
     * the shared error text. Example: min "25", max "  " makes the second trim empty, so
     * errorMessage gets the error text and the result is false.
     */
    public boolean isValid() {
        // Cleared first so a message from an earlier failed call does not stick after the fields
        // are filled.
        errorMessage = "";
        if (!(_PartnerMinAgeEditText.getText().toString().trim().equals("")
                || _PartnerMaxAgeEditText.getText().toString().trim().equals(""))) {
        } else {
            errorMessage = (String) getResources().getText(R.string.error_all_fields);
        }

        // The result comes only from whether errorMessage was set, so any check added above must
        // write errorMessage to make validation fail.
        if (errorMessage.equals("")) return true;
        else return false;
    }


    // private class to setup listView for dialog box
    private class CustomDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count follows dialogElements, so the list shows exactly the lines loaded by the
            // latest populateWithElements call.
            return (dialogElements == null ? 0 : dialogElements.size());
        }

        @Override
        public Object getItem(int position) {
            return (dialogElements == null ? null : dialogElements.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; no other identity is kept for entries.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so rows are never reused.
            // Non-selected rows keep the layout's default background, and only the selected index
            // needs to be painted.
            ViewHolder holder = new ViewHolder();
            View rowView;
            // The parent activity is used as the Context because this adapter belongs to a Dialog,
            // not to the fragment's own view tree.
            rowView = View.inflate(_ParentActivity, R.layout.list_dialog_create, null);
            holder.dialogElement = (TextView) rowView.findViewById(R.id.dialogElement);

            String dialogElement = dialogElements.get(position);
            holder.dialogElement.setTag(position);
            holder.dialogElement.setText(dialogElement);

            // Repaints the highlight when a row is rebuilt, for example after scrolling back to
            // the picked item, since onItemClick only colours the views visible at click time.
            if (dialogSelectedElement == position) {
                holder.dialogElement.setBackgroundColor(getResources().getColor(R.color.pressed_list_color));
            }

            return rowView;
        }
    }

    /**
     * Holds one row's text view; a new one is made per getView call.
     */
    static class ViewHolder {
        TextView dialogElement;
    }

    /* Show the list of choices for the tapped EditText in a dialog box */
    View.OnClickListener editTextClickListener = new View.OnClickListener() {
        // Each branch has the same three steps in a fixed order: load the list, set
        // dialogReturnTo, then show the dialog. The list must be loaded first because
        // showCustomDialog sizes itself and builds its adapter from dialogElements.
        @Override
        public void onClick(View v) {
            if (v == _BraSizeEditText) {
                populateWithElements(R.raw.brasize);
                dialogReturnTo = R.id.braSize;
                showCustomDialog((String) getResources().getText(R.string.bra_size)
                );
            } else if (v == _SceneEditText) {
                populateWithElements(R.raw.scene);
                dialogReturnTo = R.id.scene;
                showCustomDialog((String) getResources().getText(R.string.scene)
                );
            } else if (v == _EndowmentEditText) {
                populateWithElements(R.raw.endowment);
                dialogReturnTo = R.id.endowment;
                showCustomDialog((String) getResources().getText(R.string.endowment)
                );
            } else if (v == _CircumcisedEditText) {
                // Several yes/no fields share R.raw.yesno; only dialogReturnTo tells them apart
                // when the answer is written back.
                populateWithElements(R.raw.yesno);
                dialogReturnTo = R.id.circumcised;
                showCustomDialog((String) getResources().getText(R.string.circumcised)
                );
            } else if (v == _BodyHairEditText) {
                populateWithElements(R.raw.bodyhair);
                dialogReturnTo = R.id.bodyHair;
                showCustomDialog((String) getResources().getText(R.string.body_hair)
                );
            } else if (v == _RoleEditText) {
                populateWithElements(R.raw.role);
                dialogReturnTo = R.id.role;
                showCustomDialog((String) getResources().getText(R.string.role)
                );
            } else if (v == _TypeEditText) {
                populateWithElements(R.raw.type);
                dialogReturnTo = R.id.type;
                showCustomDialog((String) getResources().getText(R.string.type)
                );
            } else if (v == _PracticeEditText) {
                populateWithElements(R.raw.practice);
                dialogReturnTo = R.id.practice;
                showCustomDialog((String) getResources().getText(R.string.practice)
                );
            } else if (v == _PreferMeetingEditText) {
                populateWithElements(R.raw.prefermeet);
                dialogReturnTo = R.id.preferMeeting;
                showCustomDialog((String) getResources().getText(R.string.prefer_meeting)
                );
            } else if (v == _HIVEditText) {
                populateWithElements(R.raw.yesno);
                dialogReturnTo = R.id.hiv;
                showCustomDialog((String) getResources().getText(R.string.hiv)
                );
            } else if (v == _WeightEditText) {
                populateWithElements(R.raw.weight);
                dialogReturnTo = R.id.weight;
                showCustomDialog((String) getResources().getText(R.string.weight));
            } else if (v == _HairColourEditText) {
                populateWithElements(R.raw.hair);
                dialogReturnTo = R.id.hairColour;
                showCustomDialog((String) getResources().getText(R.string.hair_colour));
            } else if (v == _EyeColourEditText) {
                populateWithElements(R.raw.eye);
                dialogReturnTo = R.id.eyeColour;
                showCustomDialog((String) getResources().getText(R.string.eye_colour));
            } else if (v == _AppearanceEditText) {
                populateWithElements(R.raw.appearance);
                dialogReturnTo = R.id.appearance;
                showCustomDialog((String) getResources().getText(R.string.appearance));
            } else if (v == _BodyTypeEditText) {
                populateWithElements(R.raw.bodytype);
                dialogReturnTo = R.id.bodyType;
                showCustomDialog((String) getResources().getText(R.string.body_type));
            } else if (v == _ComplexionEditText) {
                populateWithElements(R.raw.complexion);
                dialogReturnTo = R.id.complexion;
                showCustomDialog((String) getResources().getText(R.string.complexion));
            } else if (v == _ReligiousEditText) {
                populateWithElements(R.raw.religious);
                dialogReturnTo = R.id.religious;
                showCustomDialog((String) getResources().getText(R.string.religious));
            } else if (v == _PartnerMinAgeEditText) {
                // Minimum and maximum age use the same age list, so nothing here stops a maximum
                // below the minimum.
                populateWithElements(R.raw.age);
                dialogReturnTo = R.id.minAge;
                showCustomDialog((String) getResources().getText(R.string.min_age));
            } else if (v == _PartnerMaxAgeEditText) {
                populateWithElements(R.raw.age);
                dialogReturnTo = R.id.maxAge;
                showCustomDialog((String) getResources().getText(R.string.max_age));
            } else if (v == _PartnerMinHeightEditText) {
                // Minimum and maximum height likewise share one list and are not compared with
                // each other.
                populateWithElements(R.raw.height);
                dialogReturnTo = R.id.minHeight;
                showCustomDialog((String) getResources().getText(R.string.min_height));
            } else if (v == _PartnerMaxHeightEditText) {
                populateWithElements(R.raw.height);
                dialogReturnTo = R.id.maxHeight;
                showCustomDialog((String) getResources().getText(R.string.max_height));
            } else if (v == _PartnerAncestralEditText) {
                populateWithElements(R.raw.countries);
                dialogReturnTo = R.id.ancestralCountry;
                showCustomDialog((String) getResources().getText(R.string.ancestral));
            } else if (v == _PartnerRaceEditText) {
                populateWithElements(R.raw.race);
                dialogReturnTo = R.id.race;
                showCustomDialog((String) getResources().getText(R.string.race));
            } else if (v == _PartnerReligionEditText) {
                populateWithElements(R.raw.religion);
                dialogReturnTo = R.id.religion;
                showCustomDialog((String) getResources().getText(R.string.religion));
            } else if (v == _PartnerTurbanEditText) {
                populateWithElements(R.raw.yesno);
                dialogReturnTo = R.id.turbanEditText;
                showCustomDialog((String) getResources().getText(R.string.turban));
            } else if (v == _PartnerSalaahEditText) {
                populateWithElements(R.raw.salaah);
                dialogReturnTo = R.id.salaahEditText;
                showCustomDialog((String) getResources().getText(R.string.salaah));
            } else if (v == _PartnerHalalEditText) {
                populateWithElements(R.raw.yesno);
                dialogReturnTo = R.id.halalEditText;
                showCustomDialog((String) getResources().getText(R.string.halal));
            } else if (v == _PartnerBeardEditText) {
                populateWithElements(R.raw.yesno);
                dialogReturnTo = R.id.beardEditText;
                showCustomDialog((String) getResources().getText(R.string.beard));
            } else if (v == _PartnerRevertEditText) {
                populateWithElements(R.raw.yesno);
                dialogReturnTo = R.id.revertEditText;
                showCustomDialog((String) getResources().getText(R.string.revert));
            } else if (v == _PartnerHijabEditText) {
                populateWithElements(R.raw.yesno);
                dialogReturnTo = R.id.hijabEditText;
                showCustomDialog((String) getResources().getText(R.string.hijab));
            } else if (v == _PartnerSectEditText) {
                if ("0".equals("1")) {
                    populateWithElements(R.raw.islam);
                    dialogReturnTo = R.id.sectEditText;
                    showCustomDialog((String) getResources().getText(R.string.sect));
                } else if ("0".equals("2")) {
                    populateWithElements(R.raw.sikh);
                    dialogReturnTo = R.id.sectEditText;
                    showCustomDialog((String) getResources().getText(R.string.sect));
                } else if ("0".equals("3")) {
                    populateWithElements(R.raw.christian);
                    dialogReturnTo = R.id.sectEditText;
                    showCustomDialog((String) getResources().getText(R.string.sect));
                } else if ("0".equals("4")) {
                    populateWithElements(R.raw.hindu);
                    dialogReturnTo = R.id.sectEditText;
                    showCustomDialog((String) getResources().getText(R.string.sect));
                } else {
                    // The sect list comes from the app-wide USER_RELIGION, not from the religion
                    // picked in this form, so changing the partner religion field does not change
                    // which sects appear.
                    String rel = BlowAKissApplication.USER_RELIGION;
                    if (rel != null && !rel.equals("")) {
                        boolean hasSect = false;
                        if (rel.equals("Hindu")) {
                            populateWithElements(R.raw.hindu);
                            hasSect = true;
                        } else if (rel.equals("Sikh")) {
                            populateWithElements(R.raw.sikh);
                            hasSect = true;
                        } else if (rel.equals("Muslim")) {
                            populateWithElements(R.raw.islam);
                            hasSect = true;
                        } else if (rel.equals("Christian")) {
                            populateWithElements(R.raw.christian);
                            hasSect = true;
                        }
                        // With any other religion nothing is loaded or shown, and the tap does
                        // nothing.
                        if (hasSect) {
                            dialogReturnTo = R.id.sectEditText;
                            showCustomDialog((String) getResources().getText(R.string.sect));
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds a fresh Dialog on each call with the shared list, a Done button and a title. Picking
     * a row writes it straight to the target field, so Done only resets the highlight and closes
     * the dialog.
     */
    private void showCustomDialog(String title) {
        final Dialog dialog = new Dialog(_ParentActivity);
        Button dialogButton;

        // requestFeature must come before setContentView; calling it after the content is set
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the dialog_create layout draw its own shape
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_create);

        LinearLayout linearLayoutData = (LinearLayout) dialog.findViewById(R.id.relativeLayoutData);

        // listToBig also refreshes screenHeight, which the height below relies on, so this call
        // must stay before the layout params are built.
        if (listToBig()) {
            String reduceValueToNumber = getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog);
            // Takes the first three characters of the resource's string form as an integer. For
            // example a string starting "150" gives 150; a string shorter than three characters
            // throws, and a non-digit among them throws NumberFormatException.
            int reduce = Integer.parseInt(reduceValueToNumber.substring(0, 3));
            // Caps the list area at the display height minus that margin, so a long list scrolls
            // inside the dialog instead of running off screen. With screenHeight 1200 and reduce
            // 150 the area is 1050 pixels tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - reduce);
            linearLayoutData.setLayoutParams(layoutParams);
        }

        ListView listView = (ListView) dialog.findViewById(R.id.dialogData);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The selection takes effect at once: the index is stored for the adapter, visible
            // rows are recoloured, and the text is written to the field named by dialogReturnTo.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogSelectedElement = position;
                int defaultListColor = getResources().getColor(R.color.list_color);
                int selectedElementColor = getResources().getColor(R.color.pressed_list_color);

                // set all elements background to non selected color
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // getChildCount covers only the row views currently on screen; rows scrolled
                    // off are rebuilt by getView, which applies the stored index.
                    parent.getChildAt(i).setBackgroundColor(defaultListColor);
                }
                // set background color to selected element
                view.setBackgroundColor(selectedElementColor);

                // write back to appropriate EditText
                EditText selectedText = (EditText) getActivity().findViewById(dialogReturnTo);
                // Resolved through the activity by the id set before the dialog opened; if that id
                // is not an EditText in the activity's hierarchy the cast or setText fails.
                selectedText.setText(dialogElements.get(position));
            }
        });

        // The Done button and the listeners below come from dialog_create; the dialog closes
        // through this button, back or an outside touch.
        dialogButton = (Button) dialog.findViewById(R.id.buttonDialogDone);
        // The dialog can also be closed by back or an outside touch. Those paths skip the Done
        // handler, so the cancel listener clears dialogSelectedElement for them.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogSelectedElement = -1;
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done clears the selection before dismissing; a dismiss does not fire the cancel
                // listener, so it resets the index itself.
                dialogSelectedElement = -1;
                dialog.dismiss();
            }
        });

        // A new adapter per dialog reads the shared dialogElements live, so the list must not be
        // refilled while this dialog is open.
        CustomDialogAdapter listAdapter = new CustomDialogAdapter();
        listView.setAdapter(listAdapter);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);

        // The terms button stays hidden unless the title is this very string object, since ==
        // compares references, not text.
        if (title == getResources().getText(R.string.accept_terms)) {
            Button termsAndConditionsButton = (Button) dialog.findViewById(R.id.buttonDialogTermsAndConditions);
            termsAndConditionsButton.setVisibility(Button.VISIBLE);
            termsAndConditionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open the terms and conditions screen
                    Intent intent = new Intent(_ParentActivity, ActivityTermsAndConditions.class);
                    // Opens the terms screen on top while the dialog stays open.
                    startActivity(intent);
                }
            });
        }
        dialog.show();
    }

    /**
     * Estimates whether the list would overflow the display, counting 90 pixels per row plus the
     * same margin used in showCustomDialog. Example: 12 entries give 1080, plus a margin of 150
     * makes 1230, which exceeds a 1200-pixel display, so the result is true.
     */
    private boolean listToBig() {
        WindowManager wm = (WindowManager) _ParentActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Stored in the field as a side effect because showCustomDialog uses the same height to
        // size the list area.
        screenHeight = display.getHeight();  // deprecated
        String reduceValueToNumber = getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog);
        // Parsed the same way as in showCustomDialog, taking the first three characters, so both
        // places agree on the margin.
        int reduce = Integer.parseInt(reduceValueToNumber.substring(0, 3));
        int heightOfDialogList = (90 * (dialogElements.size()));

        // Equality counts as fitting: a total exactly equal to the display height returns false
        // and the dialog keeps its layout height.
        if (heightOfDialogList + reduce > screenHeight) {
            return true;
        } else {
            return false;
        }
    }

}
