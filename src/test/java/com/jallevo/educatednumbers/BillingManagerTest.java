package com.jallevo.educatednumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.billing.BillingService;

/** Purchases (job 13): a paid answer applies the products the store owns. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /** A billing service that has sold the product: only tests may put it in place. */
    static class PaidBilling extends BillingService {
        static void use(BillingService service) {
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

    private final List<Object> applied = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The activity's callbacks, recording the calls the manager makes. */
    private final MainCallbacks callbacks = (MainCallbacks) Proxy.newProxyInstance(
            MainCallbacks.class.getClassLoader(), new Class<?>[]{MainCallbacks.class}, (proxy, method, args) -> {
                if (method.getName().equals("applyPurchases")) {
                    applied.add(args[0]);
                }
                return null;
            });

    @After
    public void restoreStandIn() {
        PaidBilling.use(new BillingService());
    }

    @Test
    public void aPaidAnswerAppliesTheOwnedProducts() {
        PaidBilling.use(new PaidBilling());
        new BillingManager(activity, callbacks).purchase("enable_extended_filters");
        assertTrue(PackageUtils.isPurchased(activity, "enable_extended_filters"));
        assertFalse(PackageUtils.isPurchased(activity, "remove_ads_simple"));
        assertArrayEquals(new String[]{"enable_extended_filters"}, (String[]) applied.get(0));
    }
}
