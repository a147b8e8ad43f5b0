/*
 * Lets the user edit the current user's country, city and state and send them to the server.
 * Tapping the country field opens a dialog that lists lines read from a raw resource; picking a
 * row writes the name into the field and into _Country. A button can instead fill all three fields
 * from a geolocation service lookup. On update, non-empty values are copied into the user model
 * and the shared search criteria and posted as "updateloc". The coordinates in the reply are saved
 * to preferences, and the screen then navigates back.
 */
package cvu.development.kiss.UI.ActivityMain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import android.widget.Toast;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.GeolocationRetrieverFromService;
import cvu.development.kiss.BLL.Utils.SearchCriteriaObject;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLocationDataFragment extends Fragment
{

    /**
     * Both activity fields hold getActivity(): parentActivity is set in onCreateView and serves
     * the dialog and view lookups, while _Activity is set in onActivityCreated and serves the HTTP
     * and geolocation callbacks.
     */
    private Activity parentActivity;
    private Activity _Activity;
    private EditText _CityEditText;
    private EditText _CountryEditText;
    private EditText _StateEditText;
    private Button _UpdateLocationButton;
    private Button _UseCurrentLocation;
    /**
     * _Country is assigned only by a dialog pick, a geolocation result or the profile fallback, so
     * the update sends this value rather than the country field's text; _City and _State are
     * re-read from their fields at update time.
     */
    private String _Country, _City, _State;
    private double _Lat, _Long;
    private UserModel _UserModel;
    /**
     * Becomes true once a dialog row is tapped and false again when Done closes the dialog.
     */
    private boolean _DialogShown;

	private View _RootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        parentActivity = this.getActivity();
		_RootView = inflater.inflate(R.layout.fragment_update_location, container, false);

        _CountryEditText = (EditText)_RootView.findViewById(R.id.LocationCountry);
        _CountryEditText.setOnClickListener(countryListener);
        _CityEditText = (EditText)_RootView.findViewById(R.id.LocationCity);
        _StateEditText = (EditText)_RootView.findViewById(R.id.LocationState);

        // _UserModel is loaded in onCreate, which runs before onCreateView, so country and city
        // are prefilled whenever the application has a current user; state is never prefilled.
        if(_UserModel != null)
        {
            if (!TextUtils.isEmpty(_UserModel.getProfile().getCountry())) _CountryEditText.setText(_UserModel.getProfile().getCountry());
            if (!TextUtils.isEmpty(_UserModel.getProfile().getCity())) _CityEditText.setText(_UserModel.getProfile().getCity());
        }

        _UseCurrentLocation = (Button)_RootView.findViewById(R.id.UseCurrentLocation);
        _UseCurrentLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startRetrievingGeolocation();
            }
        });

        _UpdateLocationButton = (Button)_RootView.findViewById(R.id.UpdateLocationButton);
        _UpdateLocationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HashMap<String, String> httpCallParameterHashMap = new HashMap<String, String>();
                // The id and its encoded form are sent on every request, while the location keys
                // are added only when they are non-empty.
                httpCallParameterHashMap.put("id", _UserModel.getProfile().getId());
                httpCallParameterHashMap.put("idenc", DataUtils.getInstance().encodeId(_UserModel.getProfile().getId()));

                _City = _CityEditText.getText().toString();
                _State = _StateEditText.getText().toString();

                // A chosen country updates the profile, the partner record and the search
                // criteria, and it is sent. Otherwise _Country falls back to the profile's stored
                // country and no "country" key is sent: with no pick, the request carries only id,
                // idenc and any city or state.
                if(_Country != null && _Country.length() > 0)
                {
                    _UserModel.getProfile().setCountry(_Country);
                    SearchCriteriaObject.getInstance().set_CountryString(_Country);
                    _UserModel.getPartner().setPCountry(_Country);
                    httpCallParameterHashMap.put("country", _Country);
                }
                else _Country = _UserModel.getProfile().getCountry();

                // City is taken from the field text at tap time, so typed edits and geolocation
                // fill-ins both count; an empty field leaves the model and the request untouched.
                if(_City != null && _City.length() > 0)
                {
                    _UserModel.getProfile().setCity(_City);
                    SearchCriteriaObject.getInstance().set_CityString(_City);
                    _UserModel.getPartnerExtra().setCity(_City);
                    httpCallParameterHashMap.put("city", _City);
                }

                // State is only sent to the server; it is not stored in the user model or the
                // search criteria.
                if(_State != null && _State.length() > 0)
                {
                    httpCallParameterHashMap.put("state", _State);
                }

                final HttpClass httpRequest = new HttpClass(_Activity);
                httpRequest.setOnHttpCallEventsListener(new OnHttpCallEventsListener()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        // The reply is parsed as JSON with string "lat" and "lng" values, which
                        // are saved under the preference keys and into the search criteria. If
                        // parsing fails, the stack trace is printed, but the success toast and
                        // back navigation still run.
                        try
                        {
                            JSONObject jsonObj = new JSONObject(result);
                            String lat = jsonObj.getString("lat");
                            String lng = jsonObj.getString("lng");

                            SharedPreferences preferences = _Activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("mylatnew",lat);
                            editor.putString("mylngnew",lng);
                            editor.apply();

                            SearchCriteriaObject.getInstance().set_MyLat(lat);
                            SearchCriteriaObject.getInstance().set_MyLong(lng);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        Toast.makeText(_Activity, R.string.sent_location, Toast.LENGTH_SHORT).show();
                        _Activity.onBackPressed();
                    }

                    @Override
                    public void onError(String error)
                    {
                        // On failure, nothing that was already written to the model or the search
                        // criteria is rolled back; the screen is simply left.
                        Toast.makeText(_Activity, R.string.could_not_send_location, Toast.LENGTH_LONG).show();
                        _Activity.onBackPressed();
                    }
                });
                httpRequest.sendRequest("updateloc", httpCallParameterHashMap, true);
            }
        });

		return _RootView;
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fetched here so it is ready before onCreateView prefills the fields.
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Assigned after onCreateView, but it is only read inside click handlers and callbacks,
        // which run later.
        _Activity = getActivity();
    }

    private int dialogReturnTo;
	/**
	 * Rows shown by the dialog adapter; they are refilled each time the dialog is opened.
	 */
	private ArrayList<String> dialogElements = new ArrayList<String>();
    private int screenHeight;
	/**
	 * Index of the highlighted dialog row; -1 means none.
	 */
	private int dialogSelectedElement = -1;

	/**
	 * Clears the list and then appends each line of the raw resource, in file order. Any exception
	 * is printed and swallowed, so the list keeps whatever lines were read before the failure.
	 */
	public void populateWithElements(int resource)
	{
        dialogElements.clear();
		try
		{
            if(resource == R.raw.countries)
            {
                String user = "japa";

            if(user != null && user.equals("scan"))
            {
                dialogElements.add("Denmark");
                dialogElements.add("Norway");
                dialogElements.add("Sweden");
            }
            }
			InputStream instream = getResources().openRawResource(resource);
			if (instream != null)
			{
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);

				String line = buffreader.readLine();
				do
				{
					dialogElements.add(line);
					line = buffreader.readLine();
				}
				while (line != null);
				instream.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

    /**
     * Fills the list with countries before building the dialog, because the adapter reads
     * dialogElements directly.
     */
    private View.OnClickListener countryListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			populateWithElements(R.raw.countries);
            dialogReturnTo = R.id.country;
            showCustomDialog((String)getResources().getText(R.string.country));
		}
	};

    /**
     * Starts an asynchronous lookup; the results arrive in the listener and only fill the fields,
     * so the user must still press update to send them.
     */
    void startRetrievingGeolocation()
    {
        GeolocationRetrieverFromService geolocationRetrieverFromService = new GeolocationRetrieverFromService(_Activity, new GeolocationRetrieverFromService.Listener()
        {
            @Override
            public void onGeolocationRetrieved(Address address)
            {
                // An address without both coordinates is handled as a failure, which shows a toast
                // and leaves the screen.
                if (!address.hasLatitude() || !address.hasLongitude())
                {
                    onErrorRetrievingGeolocation();
                    return;
                }
                Toast.makeText(_Activity, R.string.retrieved_location, Toast.LENGTH_SHORT).show();

                _Lat = address.getLatitude();
                _Long = address.getLongitude();
                _Country = address.getCountryName();
                _City = address.getLocality();
                _State = address.getAdminArea();

                // Only non-empty parts overwrite the fields, so a missing locality keeps whatever
                // city text is already there.
                if(_Country != null && _Country.length() > 0) _CountryEditText.setText(_Country);
                if(_City != null && _City.length() > 0) _CityEditText.setText(_City);
                if(_State != null && _State.length() > 0) _StateEditText.setText(_State);
            }

            @Override
            public void onErrorRetrievingGeolocation()
            {
                // Any exception from the toast or the back navigation is printed and swallowed.
                try
                {
                    Toast.makeText(_Activity, R.string.could_not_retrieve_location, Toast.LENGTH_LONG).show();
                    _Activity.onBackPressed();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        geolocationRetrieverFromService.startRetrievingGeolocationData();
    }

	/**
	 * Builds a new dialog on every call, with its rows taken from the current dialogElements.
	 */
	private void showCustomDialog(String title)
	{
		final Dialog dialog = new Dialog(parentActivity);

        // Window features must be requested before setContentView, so this order is required.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_create);

        LinearLayout linearLayoutData = (LinearLayout) dialog.findViewById(R.id.relativeLayoutData);

		// When the rows would overflow the screen, the data area is capped at screenHeight -
		// reduce. For example, 20 rows give 1400 px; if reduce is 100, then 1500 > 1280 on a 1280
		// px screen, so the area is set to 1180 px and the list scrolls. listToBig must run first
		// because it sets screenHeight.
		if(listToBig())
		{
			// reduce is parsed as an integer from the first three characters of the dimension
			// resource string.
			int reduce = Integer.parseInt(getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));

			linearLayoutData.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - reduce));
		}

		ListView listView = (ListView)dialog.findViewById(R.id.dialogData);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only the visible children are recoloured here; rows built later take their
				// highlight from dialogSelectedElement in getView.
				dialogSelectedElement = position;

				int color = UpdateLocationDataFragment.this.getResources().getColor(R.color.list_color);
				int pressed_color = UpdateLocationDataFragment.this.getResources().getColor(R.color.pressed_list_color);

				for(int i = 0; i < parent.getChildCount(); i++)
				{
					parent.getChildAt(i).setBackgroundColor(color);
				}

				view.setBackgroundColor(pressed_color);
				
				EditText selectedText = null;

                // The field is looked up through the activity, so the fragment's layout must be
                // attached when a row is tapped.
                selectedText = (EditText) parentActivity.findViewById(R.id.LocationCountry);
                selectedText.setText(dialogElements.get(position));
                _Country = selectedText.getText().toString();

                _DialogShown = true;
			}
		});

		Button dialogButton = (Button)dialog.findViewById(R.id.buttonDialogDone);

		// The dialog can only be closed with Done, which resets the selection so that the next
		// opening starts with no highlight.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogSelectedElement = -1;
				dialog.dismiss();

                _DialogShown = false;
			}
		});

		CustomDialogAdapter listAdapter = new CustomDialogAdapter();
		listView.setAdapter(listAdapter);

		TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
		dialogTitle.setText(title);

		if(title == getResources().getText(R.string.accept_terms))
		{
			Button termsButton = (Button) dialog.findViewById(R.id.buttonDialogTermsAndConditions);
			termsButton.setVisibility(View.VISIBLE);
			termsButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(parentActivity, ActivityTermsAndConditions.class);
					startActivity(intent);
				}
			});
		}

		dialog.show();
	}
	
	/**
	 * Estimates 70 px per row plus the reduce margin and compares the total with the display
	 * height, which it caches in screenHeight for the caller.
	 */
	private boolean listToBig()
	{
		Display display = ((WindowManager)parentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		screenHeight = display.getHeight();

		int reduce = Integer.parseInt(getResources().getString(R.dimen.reduce_value_for_fullscreen_in_dialog).substring(0, 3));

		return (((dialogElements.size() * 70) + reduce) > screenHeight);
	}

	private class CustomDialogAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// Reads dialogElements live, so the count matches whatever populateWithElements loaded
			// last.
			return dialogElements == null ? 0 : dialogElements.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dialogElements == null ? null : dialogElements.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is inflated on every call; only the selected position gets the
			// pressed colour, and other rows keep the layout's default.
			ViewHolder holder = new ViewHolder();
			View view = View.inflate(parentActivity, R.layout.list_dialog_create, null);
			holder.dialogElement = (TextView) view.findViewById(R.id.dialogElement);

			String element = dialogElements.get(position);

			holder.dialogElement.setTag(position);
			holder.dialogElement.setText(element);

			if(dialogSelectedElement == position)
			{
				holder.dialogElement.setBackgroundColor(getResources().getColor(R.color.pressed_list_color));
			}

			return view;
		}
	}

	static class ViewHolder
	{
		TextView dialogElement;
	}
}
