// Stand-in for the Play billing connector (billing.BillingConnector): there is no billing
// service here, so every product answers unpaid. Only a test's own call to recordPurchase marks
// a product as bought, in this process only; nothing is stored or sent.
package billing;

import java.util.HashSet;
import java.util.Set;

public class BillingConnector {

    private final Set<String> purchasedProductIds = new HashSet<>();

    /** False unless recordPurchase(productId) was called on this connector. */
    public synchronized boolean isPurchased(String productId) {
        return purchasedProductIds.contains(productId);
    }

    /** For tests: marks productId as bought on this connector. */
    public synchronized void recordPurchase(String productId) {
        purchasedProductIds.add(productId);
    }
}
