/*
 * Stand-in for the in-app billing helper and the store behind it, which can't be had here.
 * Setup succeeds and subscriptions are supported; nothing is owned and every purchase flow ends
 * unpaid, unless a test's own call has recorded a purchase with recordPurchase.
 */
package cvu.development.kiss.ThirdParty.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private static Purchase _RecordedPurchase;

    public IabHelper(Context context) {
    }

    /**
     * For tests only: the store answers the next purchase flow of this sku as paid.
     */
    public static void recordPurchase(Purchase purchase) {
        _RecordedPurchase = purchase;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), new Inventory(_RecordedPurchase));
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (_RecordedPurchase != null && _RecordedPurchase.getSku().equals(sku)) {
            listener.onIabPurchaseFinished(new IabResult(true, "Success"), _RecordedPurchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(false, "User cancelled."), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
