/*
 * Second step of the registration form: twelve read-only-style fields, each filled by picking an
 * entry from a list dialog. Tapping a field loads that field's options from a raw text resource
 * into the shared dialogElements list, records which EditText should receive the answer, then
 * builds and shows the dialog. The dialog's adapter and item-click handler read the same shared
 * list, and a selection is written into the target field at once. isValid checks only a subset of
 * the fields and leaves its message in errorMessage for the caller.
 */
package cvu.development.kiss.UI.ActivityRegister;

import android.app.Dialog;
import android.content.Context;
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

import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FragmentRegisterForm2 extends Fragment {

	/**
	 * Set in onCreateView; it is the Context for dialogs and the source of the user model and the
	 * calculated star sign.
	 */
	private ActivityRegister parentActivity;
	private View rootView;

	private EditText originallyEditText;
	private EditText citizenshipEditText;
	private EditText relocateEditText;
	private EditText educationEditText;
	private EditText occupationEditText;
	private EditText incomeEditText;
	private EditText kidsEditText;
	private EditText raceEditText;
	private EditText starSignEditText;
	private EditText vegetarianEditText;
	private EditText drinkSmokeEditText;
	private EditText lookingForEditText;

	/**
	 * Holds the options of whichever dialog is open; it is refilled on every field tap, so the
	 * adapter always reflects the last populateWithElements call.
	 */
	private ArrayList<String> dialogElements = new ArrayList<String>();
	/**
	 * Position of the highlighted row, or -1 for none; getView compares against it when drawing
	 * rows.
	 */
	private int dialogSelectedElement = -1;
	/**
	 * Resource id of the EditText that receives the chosen option, looked up again on each
	 * selection.
	 */
	private int dialogReturnTo;
	/**
	 * Written by listToBig and read right after it in showCustomDialog, so it is only current once
	 * listToBig has run.
	 */
	private int screenHeight;
	/**
	 * Empty string after a passing isValid call, otherwise the localized error text.
	 */
	public String errorMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// get parent activity
		parentActivity = (ActivityRegister) getActivity();
		// The skip link shown by step 3 does not apply to this step, which a failed step 2
		// request brings back.
		parentActivity.findViewById(R.id.skipTextView).setVisibility(View.GONE);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_register2, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so rootView and parentActivity are already set for the lookups
		// below.
		super.onActivityCreated(savedInstanceState);

		user = parentActivity.getUserModel();
		
		originallyEditText = (EditText) rootView
				.findViewById(R.id.originally);
		citizenshipEditText = (EditText) rootView
				.findViewById(R.id.citizenship);
		relocateEditText = (EditText) rootView
				.findViewById(R.id.relocate);
		educationEditText = (EditText) rootView
				.findViewById(R.id.education);
		occupationEditText = (EditText) rootView
				.findViewById(R.id.occupation);
		incomeEditText = (EditText) rootView
				.findViewById(R.id.income);
		kidsEditText = (EditText) rootView.findViewById(R.id.kids);
		raceEditText = (EditText) rootView.findViewById(R.id.race);
		starSignEditText = (EditText) rootView
				.findViewById(R.id.starSign);
		vegetarianEditText = (EditText) rootView
				.findViewById(R.id.vegetarian);
		drinkSmokeEditText = (EditText) rootView
				.findViewById(R.id.drinkSmoke);
		lookingForEditText = (EditText) rootView
				.findViewById(R.id.lookingFor);

		
		if("0".equals("2")){
			raceEditText.setText("Asian:Indian");
		}
		if(!"".equals("")){
			raceEditText.setText("");
		}
		
		if(!"".equals("")){
			rootView.findViewById(R.id.vegetarianRegisterForm2).setVisibility(View.GONE);
		}
		
		if("japa".equals("mddt")){
			rootView.findViewById(R.id.kidsRegisterForm2).setVisibility(View.GONE);
		}
		
		// Set zodiac sign from the activity's calculated date
		starSignEditText.setText(parentActivity._ZodiacSign
				.findZodiacSignFromDate());
		
		// All twelve fields share one listener, which tells them apart by object identity against
		// the fields above.
		originallyEditText.setOnClickListener(editTextClickListener);
		citizenshipEditText.setOnClickListener(editTextClickListener);
		relocateEditText.setOnClickListener(editTextClickListener);
		educationEditText.setOnClickListener(editTextClickListener);
		occupationEditText.setOnClickListener(editTextClickListener);
		incomeEditText.setOnClickListener(editTextClickListener);
		kidsEditText.setOnClickListener(editTextClickListener);
		raceEditText.setOnClickListener(editTextClickListener);
		starSignEditText.setOnClickListener(editTextClickListener);
		vegetarianEditText.setOnClickListener(editTextClickListener);
		drinkSmokeEditText.setOnClickListener(editTextClickListener);
		lookingForEditText.setOnClickListener(editTextClickListener);
	}

	View.OnClickListener editTextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// In every branch the list is filled before the dialog is built, because
			// showCustomDialog sizes the list and the adapter reads dialogElements.
			if (v == originallyEditText) {
				populateWithElements(R.raw.countries);
				dialogReturnTo = R.id.originally;
				showCustomDialog((String) getResources().getText(
						R.string.country));
			}
			else if (v == citizenshipEditText) {
				populateWithElements(R.raw.citizenship);				
				dialogReturnTo = R.id.citizenship;
				showCustomDialog((String) getResources().getText(
						R.string.citizenship));
			}
			else if (v == relocateEditText) {
				populateWithElements(R.raw.relocation);
				dialogReturnTo = R.id.relocate;
				showCustomDialog((String) getResources().getText(
						R.string.relocate));
			}
			else if (v == educationEditText) {
				populateWithElements(R.raw.education);
				dialogReturnTo = R.id.education;
				showCustomDialog((String) getResources().getText(
						R.string.education));
			}
			else if (v == occupationEditText) {
				populateWithElements(R.raw.joblist);
				dialogReturnTo = R.id.occupation;
				showCustomDialog((String) getResources().getText(
						R.string.occupation));
			}
			else if (v == incomeEditText) {
				populateWithElements(R.raw.income);
				dialogReturnTo = R.id.income;
				showCustomDialog((String) getResources().getText(
						R.string.income_level));
			}
			else if (v == kidsEditText) {
				// Children and vegetarian reuse the same yes/no resource and differ only in return
				// target and title.
				populateWithElements(R.raw.yesno);
				dialogReturnTo = R.id.kids;
				showCustomDialog((String) getResources().getText(
						R.string.have_children));
			}
			else if (v == raceEditText) {
				populateWithElements(R.raw.race);
				dialogReturnTo = R.id.race;
				showCustomDialog((String) getResources().getText(R.string.race));
			}
			else if (v == starSignEditText) {
				populateWithElements(R.raw.starsign);
				dialogReturnTo = R.id.starSign;
				showCustomDialog((String) getResources().getText(
						R.string.star_sign));
			}
			else if (v == vegetarianEditText) {
				populateWithElements(R.raw.yesno);
				dialogReturnTo = R.id.vegetarian;
				showCustomDialog((String) getResources().getText(
						R.string.vegetarian));
			}
			else if (v == drinkSmokeEditText) {
				populateWithElements(R.raw.drinksmoke);
				dialogReturnTo = R.id.drinkSmoke;
				showCustomDialog((String) getResources().getText(
						R.string.drink_smoke));
			}
			else if (v == lookingForEditText) {
				populateWithElements(R.raw.fdrm);
				dialogReturnTo = R.id.lookingFor;
				showCustomDialog((String) getResources().getText(
						R.string.looking_for));
			}
		}
	};

	public void populateWithElements(int resource) {
		// Cleared first, so options from a previous dialog never carry over.
		dialogElements.clear();

		try {

			if (resource == R.raw.joblist && "" != null && !"".equals("")) {
				dialogElements.add("");
			} else if (resource == R.raw.countries && "japa" != null
					&& "japa".equals("scan")) {
				dialogElements.add("Denmark");
				dialogElements.add("Norway");
				dialogElements.add("Sweden");
			} else if (resource == R.raw.countries && "Japan" != null
					&& !"Japan".equals("")) {
				// For the countries list, Japan is placed at the top, ahead of every line read
				// from the file.
				dialogElements.add("Japan");
			}

			boolean dkSE = false;
			String dkSEItem = null;

			InputStream instream = this.getResources().openRawResource(
					resource);
			ArrayList<String> alline = new ArrayList<String>();
			if (instream != null) {
				// prepare the file for reading
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				// Each line of the resource becomes one option, in file order.
				String line = buffreader.readLine();
				do {
					alline.add(line);
					line = buffreader.readLine();
				} while (line != null);
				// close the file again
				instream.close();
			}

			if (dkSE == true) {
				dialogElements.add(dkSEItem);
				alline.remove(dkSEItem);
			}

			for (String item : alline) {
				dialogElements.add(item);
			}

		} catch (Exception e) {
			// On any read error the list keeps whatever was added before the failure and the
			// dialog still opens with it.
			e.printStackTrace();
		}
	}

	/**
	 * Requires only citizenship, occupation and children; trim makes whitespace-only text count as
	 * empty, so an occupation of "  " sets error_all_fields and returns false.
	 */
	public boolean isValid() {

		errorMessage = "";

		// Because && binds tighter than ||, the trailing string test attaches only to the children
		// check.
		if (citizenshipEditText.getText().toString().trim().equals("")
				|| occupationEditText.getText().toString().trim().equals("")
				|| kidsEditText.getText().toString().trim().equals("") && !"japa".equals("mddt")) {
			errorMessage = (String) getResources().getText(
					R.string.error_all_fields);
		}

		return errorMessage.equals("") ? true : false;

	}

	/**
	 * Builds a modal picker that cannot be dismissed by back or outside taps; only the Done button
	 * closes it.
	 */
	private void showCustomDialog(String title) {

		/* Create dialog, set properties */
		final Dialog dialog = new Dialog(parentActivity);
		// Window features must be requested before setContentView, otherwise Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the dialog layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_create);

		/* Reduce size of ListView if list is longer than screen */
		LinearLayout linearLayoutData = (LinearLayout) dialog
				.findViewById(R.id.relativeLayoutData);
		// listToBig also refreshes screenHeight, which the height calculation below depends on.
		if (listToBig() == true) {
			// Only the first three characters of the dimension string are parsed, so the resource
			// text must begin with three digits or parseInt throws.
			int reduce = Integer.parseInt(getResources().getString(
					R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0,
					3));
			// Caps the list area at screen height minus the same margin listToBig used in its
			// estimate.
			linearLayoutData.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - reduce));
		}

		/* Get listview, add on click listener */
		ListView listView = (ListView) dialog.findViewById(R.id.dialogData);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// A tap both stores the position for later redraws and writes the option straight
				// into the field; Done does not apply the choice, it only closes the dialog.
				dialogSelectedElement = position;
				int color = getResources().getColor(R.color.list_color);
				int pressed_color = getResources().getColor(
						R.color.pressed_list_color);

				/* Set color list */
				for (int i = 0; i < adapterView.getChildCount(); i++) {
					adapterView.getChildAt(i).setBackgroundColor(color);
				}

				/* Set color pressed on */
				view.setBackgroundColor(pressed_color);

				/* get element from ArrayList and append it to return opbject */
				EditText editText = (EditText) getActivity().findViewById(
						dialogReturnTo);
				editText.setText(dialogElements.get(position));
			}
		});

		/* Add onlick handler to button and disable cancel */
		Button dialogButton = (Button) dialog
				.findViewById(R.id.buttonDialogDone);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset so the next dialog opens with no row highlighted.
				dialogSelectedElement = -1;
				dialog.dismiss();
			}
		});

		/* Wrap elements in a customAdapter */
		CustomDialogAdapter listAdapter = new CustomDialogAdapter();

		/* Add elements to listView which it will render */
		listView.setAdapter(listAdapter);

		/* Set title of dialog */
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		dialogTitle.setText(title);

		// Special case for terms and conditions
		if (title == getResources().getText(R.string.accept_terms)) {
			Button termsButton = (Button) dialog
					.findViewById(R.id.buttonDialogTermsAndConditions);
			termsButton.setVisibility(View.VISIBLE);
			termsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(parentActivity,
							ActivityTermsAndConditions.class);
					startActivity(intent);
				}
			});
		}

		/* Show dialog on screen */
		dialog.show();

	}

	/*
	 * Returns true, if list is going to take up a bigger screen size than the
	 * size of the screen. It approximaly calculate the hight of listview with
	 * the listViewItem hight of 70
	 */
	private boolean listToBig() {
		WindowManager wm = (WindowManager) parentActivity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The display height is cached in the field for showCustomDialog.
		screenHeight = display.getHeight();
		int reduce = Integer.parseInt(getResources().getString(
				R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));

		return (dialogElements.size() * 70 + reduce) > screenHeight;
	}

	private class CustomDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows rather than failing if the list is null.
			return dialogElements == null ? 0 : dialogElements.size();
		}

		@Override
		public Object getItem(int n) {
			return dialogElements == null ? null : dialogElements.get(n);
		}

		@Override
		public long getItemId(int n) {
			// Row ids are simply positions, matching the index used in dialogElements.
			return n;
		}

		@Override
		public View getView(int n, View convertView, ViewGroup parent) {

			// convertView is not reused, so every call inflates a fresh row and builds a new
			// holder.
			ViewHolder holder = new ViewHolder();
			View view = View.inflate(parentActivity,
					R.layout.list_dialog_create, null);

			holder.dialogElement = (TextView) view
					.findViewById(R.id.dialogElement);
			String dialogElement = dialogElements.get(n);

			// The tag records the row's position in the list.
			holder.dialogElement.setTag(n);
			holder.dialogElement.setText(dialogElement);

			// Restores the pressed colour on the selected row when it is redrawn, for example
			// after scrolling back to it.
			if (dialogSelectedElement == n)
				holder.dialogElement.setBackgroundColor(getResources()
						.getColor(R.color.pressed_list_color));

			return view;
		}
	}

	/**
	 * Static so it holds no reference to the fragment; it carries the single text view of a row.
	 */
	static class ViewHolder {
		TextView dialogElement;
	}

	/**
	 * Filled in onActivityCreated with the activity's shared user model.
	 */
	UserModel user;
}
