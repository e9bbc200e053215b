// Stand-in for the licence server's client: it refuses (not paid, no subscription) unless a test says otherwise.
package license;

public class LicenseManager {
    public boolean paid;
    public boolean subscriptionPowered;

    public boolean isPaid() {
        return paid;
    }

    public boolean isSubscriptionPowered() {
        return subscriptionPowered;
    }
}
