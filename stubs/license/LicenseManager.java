// Stand-in for the licence server's client: it always refuses (never paid); not subscription-powered unless a test sets it.
package license;

public class LicenseManager {
    public boolean subscriptionPowered;

    public boolean isPaid() {
        return false;
    }

    public boolean isSubscriptionPowered() {
        return subscriptionPowered;
    }
}
