// Stand-in for the store's billing: it records what was asked for and nothing is ever paid.
package store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Store {
    public static final List<String> requests = new ArrayList<>();

    public static void openPurchase(Context context) {
        requests.add("purchase");
    }

    public static void openSubscription(Context context, boolean fromSale) {
        requests.add("subscription");
    }
}
