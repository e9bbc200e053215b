// Stand-in for the analytics service: events are only logged.
package analytics;

import java.util.Map;

import core.Log;

public class Analytics {
    public static void logEvent(String name, Map<String, String> params) {
        Log.info("analytics: " + name + (params == null ? "" : " " + params));
    }
}
