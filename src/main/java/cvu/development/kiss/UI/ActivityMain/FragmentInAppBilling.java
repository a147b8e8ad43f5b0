/*
 * Shows the subscription screen: a greeting with either regional prices or the current paid-until
 * date, and two tappable rows that start an in-app billing subscription purchase for a one-month
 * or a twelve-month SKU. The billing helper and current billing type are borrowed from the main
 * activity in onActivityCreated, so clicks rely on that step having run. A finished purchase is
 * checked for failure and developer payload. The SKU is then stored as the billing type in the
 * activity and in per-user preferences, a success dialog is shown and the server is told. When the
 * server answers, the profile's paid date moves forward by the SKU's month count.
 */
package cvu.development.kiss.UI.ActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabHelper;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabResult;
import cvu.development.kiss.ThirdParty.inappbilling.util.Purchase;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class FragmentInAppBilling extends Fragment implements OnHttpCallEventsListener {
	private final static String LOG_TAG = "BlowAKiss " + FragmentInAppBilling.class.getSimpleName();

	// Request code for purchase flow
	private static final int RC_REQUEST = 16661;

	private UserModel _UserModel;
	private ActivityMain _ParentActivity;

	/**
	 * Keyed by SKU; the value is sent to the server as the amount of the purchased subscription.
	 */
	private HashMap<String, String> _PurchasesAmount;
	/**
	 * Months per SKU, used both as the duration parameter and to move the local paid date forward.
	 */
	private HashMap<String, Integer> _PurchasesDuration;
	/**
	 * SKU of the active subscription, "error" after a failed purchase, or whatever the activity
	 * supplied; click handling and the amount and duration lookups key off it.
	 */
	private String _BillingType;
	private View _RootView;

	private LinearLayout _OneMonthSubscription;
	private LinearLayout _OneYearSubscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
		_ParentActivity = BlowAKissApplication.getInstance().getMainActivity();
		// Keys here must match the SKUs from getRequestType, because getAmount and getDuration
		// look up the purchased SKU in these maps.
		_PurchasesAmount = new HashMap<String, String>();
		_PurchasesAmount.put("com.orb.japa1", "19.99");
		_PurchasesAmount.put("com.orb.japa12", "99.99");
		_PurchasesDuration = new HashMap<String, Integer>();
		_PurchasesDuration.put("com.orb.japa1", 1);
		_PurchasesDuration.put("com.orb.japa12", 12);

		_RootView = inflater.inflate(R.layout.fragment_subscription, container, false);
		return _RootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TextView nameTextView = (TextView) _RootView.findViewById(R.id.CompleteNameTextView);
		
		// The paid value is read as yyyy-MM-dd; if it is missing or unparsable, the exception is
		// swallowed and paiddt stays null, so prices are shown instead of an expiry line.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date paiddt = null;
		try{ 
			paiddt = df.parse(_UserModel.getProfile().getPaid());
		}catch(Exception e){e.printStackTrace();}
		
		// Prices default to GBP; country "USA" picks USD, and any name in isEuro's list picks EUR,
		// so "Spain" gives the euro text.
		String country = _UserModel.getProfile().getCountry();
		String pricemsg = this.getResources().getString(R.string.prices_gbp);
		if (country != null && country.equals("USA")) {
			pricemsg = this.getResources().getString(R.string.prices_usd);
		} else if (isEuro(country)) {
			pricemsg = this.getResources().getString(R.string.prices_eur);
		}
		String textadd = pricemsg;
		// The parsed date is midnight at the start of the paid day, so the expiry line shows only
		// until that midnight passes; from then on, prices are shown again.
		if(paiddt!=null && !(new Date().after(paiddt)))
			textadd = this.getResources().getString(R.string.subscription_expire) + " " + _UserModel.getProfile().getPaid();
		
		// The nickname falls back to the search name when it is null.
		nameTextView.setText(getString(R.string.hy) + " " + 
				(_UserModel.getProfile().getNickname() != null ? _UserModel.getProfile().getNickname() : _UserModel.getProfile().getSearchName()) +
				" " + getString(R.string.subscription_text) + "\n " + textadd);

		_OneMonthSubscription = (LinearLayout) _RootView.findViewById(R.id.oneMonthLinearLayout);
		_OneMonthSubscription.setOnClickListener(PurchaseListener);

		_OneYearSubscription = (LinearLayout) _RootView.findViewById(R.id.oneYearLinearLayout);
		_OneYearSubscription.setOnClickListener(PurchaseListener);

		// PurchaseListener reads these copies, so they must be set before any click reaches it.
		_Helper = _ParentActivity._Helper;
		_BillingType = _ParentActivity._BillingType;
	}

	/**
	 * Both rows share this listener, and getRequestType picks the SKU from the clicked row. Checks
	 * run in order: an existing subscription SKU blocks a second purchase, a helper without
	 * subscription support says so, and only a present helper with a non-"error" type launches the
	 * flow. A null helper or an "error" type falls through to the generic error.
	 */
	View.OnClickListener PurchaseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(_BillingType.equals("com.orb.japa1") || _BillingType.equals("com.orb.japa12")){
				showError(getString(R.string.already_subscribed));
			}else if (_Helper != null && !_Helper.subscriptionsSupported()) {
				showError(getString(R.string.subscription_not_supported));
			}else if (_Helper != null && !_BillingType.equals("error")) {
				// Clears the helper's in-progress async flag so launchPurchaseFlow is not refused
				// as busy.
				_Helper.flagEndAsync();
				try {
					// The profile id becomes the developer payload that the finished purchase is
					// later checked against through the activity's verifyDeveloperPayload.
					String payload = _UserModel.getProfile().getId();
					_Helper.launchPurchaseFlow(getActivity(), getRequestType(v), "subs", RC_REQUEST, PurchaseFinishedListener, payload);
				} catch (NullPointerException e) {
					showError(getString(R.string.unable_purchase_flow) + "\n" + getString(R.string.generic_error));
				} catch (IllegalStateException e) {
					showError(getString(R.string.unable_purchase_flow) + "\n" + getString(R.string.error_purchase_started));
					Log.i(LOG_TAG, e.toString());
				}
			} else {
				showError(getString(R.string.generic_error));
			}
		}
	};

	/**
	 * Only a successful, payload-verified purchase of one of the two SKUs records a subscription.
	 * A null helper or a failed result sets the type to "error" in both fragment and activity, and
	 * later clicks then show the generic error. A payload mismatch leaves the type untouched.
	 */
	IabHelper.OnIabPurchaseFinishedListener PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (_Helper == null){
				_BillingType = "error";
				_ParentActivity.setBillingType(_BillingType);
				showError(getString(R.string.generic_error));
			}else if (result.isFailure()) {
				_BillingType = "error";
				_ParentActivity.setBillingType(_BillingType);
				showError(getString(R.string.purchase_failed));
			}else if (!_ParentActivity.verifyDeveloperPayload(purchase)) {
				showError(getString(R.string.authenticating_faild));
			}else if (purchase.getSku().equals("com.orb.japa1") || purchase.getSku().equals("com.orb.japa12")) {
				_BillingType = purchase.getSku();
				_ParentActivity.setBillingType(_BillingType);
				// Recorded in preferences under the user's id, with the purchased SKU as the
				// value.
				SharedPreferencesService.getInstance(_ParentActivity).setUserSetting(_UserModel.getProfile().getId(), "userPaidForSubscription",
						_BillingType);
				
				showSuccessDialog(getString(R.string.success_exclamation), getString(R.string.purchase_successful));

				// Must run after _BillingType is set, because getAmount and getDuration look it up
				// to build the request.
				subscribeUserOnServer();
			} else {
				showError(getString(R.string.generic_error));
			}

		}
	};

	/**
	 * Any view other than the two rows yields an empty string, which is passed to
	 * launchPurchaseFlow as is.
	 */
	private String getRequestType(View view) {
		String request = "";
		if (view == _OneMonthSubscription) {
			request = "com.orb.japa1";
		} else if (view == _OneYearSubscription) {
			request = "com.orb.japa12";
		}
		return request;
	}

	private void showError(String error) {
		showDialog(getResources().getString(R.string.error), error);
	}

	private void showDialog(String title, String text) {
		CustomWhiteDialog errorDialog = new CustomWhiteDialog(getActivity(), text, title);
		errorDialog.setDismissButton();
		errorDialog.show();
	}
	
	/**
	 * The single button closes the dialog and opens the login screen.
	 */
	private void showSuccessDialog(String title, String text){
		final CustomWhiteDialog successDialog = new CustomWhiteDialog(getActivity(), text, title);
		successDialog.setFirstButton(getString(R.string.activate_account), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				successDialog.dismiss();
				startActivity(new Intent(getActivity(), ActivityLogin.class));
			}
		});
		successDialog.show();
	}

	/**
	 * Sends newsubm with the user id, its encoded form, and the purchased SKU's amount and month
	 * count, for example "99.99" and "12" for the twelve-month SKU; the reply comes back to this
	 * fragment's onSuccess or onError.
	 */
	private void subscribeUserOnServer() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", _UserModel.getProfile().getId());
		parameters.put("idenc", DataUtils.getInstance().encodeId(_UserModel.getProfile().getId()));
		parameters.put("amount", getAmount());
		parameters.put("duration", getDuration() + "");
		parameters.put("brand", _UserModel.getProfile().getBrand());

		HttpClass httpRequest = new HttpClass(getActivity());
		httpRequest.setOnHttpCallEventsListener(this);
		httpRequest.sendRequest("newsubm", parameters);
	}

	private String getAmount() {
		return _PurchasesAmount.get(_BillingType);
	}

	private int getDuration() {
		return _PurchasesDuration.get(_BillingType);
	}

	@Override
	public void onSuccess(String result) {
		Calendar expireDate = Calendar.getInstance();
		expireDate.getTimeInMillis();
		expireDate.add(Calendar.MONTH, getDuration());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Log.i(LOG_TAG, "success subscribing: " + sdf.format(expireDate.getTime()));

		_UserModel.getProfile().setPaid(sdf.format(expireDate.getTime()));
	}

	@Override
	public void onError(String error) {
	}

	/**
	 * Copied from the main activity; when it is null, clicks and purchase results show the generic
	 * error.
	 */
	private IabHelper _Helper;

	@Override
	public void onResume() {
		super.onResume();

		Log.i(LOG_TAG, "Fragment onResume");
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.i(LOG_TAG, "Fragment onPause");
	}
	
	/**
	 * Exact, case-sensitive match against a fixed list of country names; null is not in the list,
	 * so it returns false.
	 */
	public static boolean isEuro(String coun){
		Vector europa = new Vector();
		europa.add("Austria");
		europa.add("Belgium");
		europa.add("Finland");
		europa.add("France");
		europa.add("Germany");
		europa.add("Ireland");
		europa.add("Italy");
		europa.add("Luxembourg");
		europa.add("Holland");
		europa.add("Portugal");
		europa.add("Spain");
		europa.add("Greece");
		europa.add("Andorra");
		europa.add("CanaryIslands");
		europa.add("Guadeloupe");
		europa.add("Martinique");
		europa.add("Mayotte");
		europa.add("Monaco");
		europa.add("Reunion");
		europa.add("SanMarino");
		
		return europa.contains(coun);
	}

}
