package com.jallevo.educatednumbers;

import android.app.Activity;
import android.widget.Toast;

import stubs.billing.BillingService;

/**
 * Connects the main activity to the store's billing service: whether purchases can be made, the
 * purchase flow and the products the user owns. A purchase changes the app's level only when the
 * service answers that it was paid.
 */
public class BillingManager {

    private Activity activity;
    private MainCallbacks callbacks;

    public BillingManager(Activity activity, MainCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    /**
     * Tells the activity whether the billing service is available, and keeps the products it
     * reports owned in AppSettings.defaultAction, which a restore applies.
     */
    public void setUp() {
        callbacks.setIabAvailable(BillingService.get().isAvailable());
        AppSettings.defaultAction = queryPurchases();
    }

    /**
     * Buys the product. When the service answers paid, the owned products are kept for a restore
     * and applied; otherwise nothing changes and the user is told the purchase was not completed.
     */
    public void purchase(String productId) {
        AppUtils.log("BillingManager", "purchase " + productId);
        if (BillingService.get().purchase(productId)) {
            AppSettings.defaultAction = queryPurchases();
            callbacks.applyPurchases(AppSettings.defaultAction);
        } else {
            Toast.makeText(activity, activity.getString(R.string.purchaseNotCompleted), Toast.LENGTH_LONG).show();
        }
    }

    /** Lets go of the activity; the manager is not used afterwards. */
    public void dispose() {
        activity = null;
        callbacks = null;
    }

    /** The product ids the user owns, as the billing service reports them. */
    static String[] queryPurchases() {
        return BillingService.get().queryPurchases();
    }
}
