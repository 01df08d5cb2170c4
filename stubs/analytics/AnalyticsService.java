package analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the analytics service (an analytics server is not rebuilt): each event is logged
 * under the tag "Analytics" as its id and its parameters, sorted by name.
 */
public class AnalyticsService {

    public static void onEvent(String id, Map<String, String> params) {
        Log.i("Analytics", id + " " + new TreeMap<>(params));
    }
}
