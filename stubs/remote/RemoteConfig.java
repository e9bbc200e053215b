// Stand-in for the remote config service: it answers its defaults.
package remote;

public class RemoteConfig {
    public long getDiscountPercent() {
        return 50;
    }
}
