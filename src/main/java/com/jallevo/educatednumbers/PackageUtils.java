package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about this installation: language, device id, first run, purchases and installed
 * packages.
 */
public class PackageUtils {

    /** The application context of the last call that gave one, for isFirstRun without one. */
    private static Context appContext;

    /** The language the app's resources use, e.g. "en". */
    public static String getLocale(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** This installation's id: a random id made once and kept in the preferences. */
    public static String getDeviceId(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = AppUtils.getPreferences(context);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /**
     * Whether the app runs for the first time: no version was stored yet (saveStatsChoice stores
     * it once the first-run choice is made).
     *
     * @param markDone also stores this version, so later calls answer false
     * @param context the app's context, or null for the one last given to PackageUtils
     *                (onCreate sets the language first)
     */
    public static boolean isFirstRun(boolean markDone, Context context) {
        SharedPreferences prefs = AppUtils.getPreferences(context != null ? context : appContext);
        boolean firstRun = !prefs.contains("storedVersionNumber");
        if (markDone && firstRun) {
            prefs.edit().putInt("storedVersionNumber", AppUtils.getVersionNumber(context != null ? context : appContext)).apply();
        }
        return firstRun;
    }

    /**
     * Whether the user owns the product, or any product for a null id, as the billing service
     * reports it.
     */
    public static boolean isPurchased(Context context, String productId) {
        String[] owned = BillingManager.queryPurchases();
        return productId == null ? owned.length > 0 : Arrays.asList(owned).contains(productId);
    }

    /** Switches the app's resources to the language; an empty one keeps the device's language. */
    public static void setLanguage(Context context, String language) {
        appContext = context.getApplicationContext();
        if (language != null && language.length() > 0) {
            applyLocale(context, new Locale(language));
        }
    }

    /** Makes the locale the default and the resources' own. */
    static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Whether a package of that name is installed. */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the answer of the store's purchase flow.
     */
    public static class BillingHelper {

        /**
         * Returns whether the flow ended with the product it names paid: the flow must end with
         * RESULT_OK and the billing service must list the product ("productId") as owned.
         */
        public static boolean handleActivityResult(int resultCode, Intent data) {
            boolean paid = resultCode == Activity.RESULT_OK && data != null
                    && data.getStringExtra("productId") != null && isPurchased(null, data.getStringExtra("productId"));
            AppUtils.log("BillingHelper", "purchase result " + resultCode + ", paid " + paid);
            return paid;
        }
    }
}
