// Stand-in for the store's in-app billing service, which this machine has no connection to:
// available, it owns no purchases and answers every purchase "not paid". Main code cannot make it
// paid; only a subclass among the tests can, through install().
package stubs.billing;

/**
 * The billing service the app's BillingManager asks about purchases.
 */
public class BillingService {

    private static BillingService current = new BillingService();

    /** The billing service in use. */
    public static synchronized BillingService get() {
        return current;
    }

    /** Puts another service in place; only a test subclass calls this. */
    protected static synchronized void install(BillingService service) {
        current = service;
    }

    /** Whether purchases can be made on this device. */
    public boolean isAvailable() {
        return true;
    }

    /** The product ids the user owns: none. */
    public String[] queryPurchases() {
        return new String[0];
    }

    /** Buys a product; returns whether it was paid: never. */
    public boolean purchase(String productId) {
        return false;
    }
}
