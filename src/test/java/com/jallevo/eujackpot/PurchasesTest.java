/*
 * Tests purchases through the toolbar's purchase item and through applyPurchases, on the activity
 * that DrawUpdateTest.launch sets up. choose opens the purchase dialog from the item's action view
 * and clicks one of its items; the level is read back from the savedUserLevel preference, which
 * defaults to 1. PaidBilling, a BillingService that owns the extended filters and completes every
 * purchase, is installed only by the tests that need it, and the @After method puts a plain
 * BillingService back after every test.
 */
package com.jallevo.eujackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ColumnStatsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.billing.BillingService;

/** Purchases: the menu item through the billing stand-in, restore, and applyPurchases. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    private MainActivityFragment activity;

    private int level() {
        return AppUtils.getPreferences(activity).getInt("savedUserLevel", 1);
    }

    /** Presses the home screen's purchase item and chooses the dialog's item. */
    private void choose(int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionBar_purchase_choise).getActionView().performClick();
        // In these tests item 1 starts a purchase and item 3 a restore.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMenuItemReachesTheUnpaidStandInSoTheLevelStays() throws Exception {
        activity = DrawUpdateTest.launch();
        choose(1);
        assertEquals(activity.getString(R.string.purchaseNotCompleted), ShadowToast.getTextOfLatestToast());
        choose(3);
        assertEquals(1, level());
        // The static plusVersion flag stays off, as nothing was bought.
        assertFalse(MainActivityFragment.plusVersion);

        // With billing reported unavailable, item 2 only shows the failure toast.
        MainActivityFragment.iabAvailable = false;
        choose(2);
        assertEquals(activity.getString(R.string.IABFailure), ShadowToast.getTextOfLatestToast());
        assertEquals(1, level());
    }

    @Test
    public void aPurchaseRaisesTheLevelAndItsFeaturesButNeverLowersIt() throws Exception {
        activity = DrawUpdateTest.launch();
        assertEquals(View.GONE, activity.findViewById(R.id.sbSmallBigJoker).getVisibility());
        // Extended stats together with ad removal gives level 3; applying ad removal alone
        // afterwards leaves it at 3.
        activity.applyPurchases(new String[]{"enable_extended_stats", "remove_ads_simple"});
        assertEquals(3, level());
        assertTrue(MainActivityFragment.plusVersion);
        activity.applyPurchases(new String[]{"remove_ads_simple"});
        assertEquals(3, level());

        activity.applyPurchases(new String[]{"enable_extended_filters"});
        // Extended filters give level 4, which shows the jokers' seek bar.
        assertEquals(4, level());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sbSmallBigJoker).getVisibility());
    }

    @Test
    public void withAdsBoughtOffTheStatsHelperIsBuiltAnewForTheRecreatedActivity() throws Exception {
        activity = DrawUpdateTest.launch();
        activity.applyPurchases(new String[]{"remove_ads_simple"});
        // Ad removal alone gives level 2.
        assertEquals(2, level());
        ColumnStatsHelper helper = MainActivityFragment.columnStatsHelper;
        activity.recreate();
        ShadowLooper.idleMainLooper();
        // The static helper must be a new, non-null object after the activity is recreated.
        assertTrue(MainActivityFragment.columnStatsHelper != null && MainActivityFragment.columnStatsHelper != helper);
    }

    /** A store that owns the extended filters and sells: only these tests put it in place. */
    static class PaidBilling extends BillingService {
        static void use(BillingService service) {
            // Gives the tests access to BillingService.install.
            install(service);
        }

        @Override
        public String[] queryPurchases() {
            return new String[]{"enable_extended_filters"};
        }

        @Override
        public boolean purchase(String productId) {
            return true;
        }
    }

    @After
    public void unpaid() {
        // Restores the plain service so a PaidBilling installed by one test does not carry over to
        // the next.
        PaidBilling.use(new BillingService());
    }

    @Test
    public void restoreAppliesTheProductsTheStoreOwnsAndTheMenuFollows() throws Exception {
        PaidBilling.use(new PaidBilling());
        activity = DrawUpdateTest.launch();
        choose(3);
        assertEquals(4, level());
        // Once the store's extended filters are restored, the purchase item is hidden.
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionBar_purchase_choise).isVisible());
    }

    @Test
    public void aPaidPurchaseAppliesTheProductsTheStoreOwns() throws Exception {
        PaidBilling.use(new PaidBilling());
        activity = DrawUpdateTest.launch();
        choose(1);
        assertEquals(4, level());
    }
}
