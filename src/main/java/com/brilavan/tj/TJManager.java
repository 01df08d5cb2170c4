/*
 * Every method here makes exactly one AnalyticsService.onEvent call, with a map whose values are
 * all text.
 */
package com.brilavan.tj;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsService;

/** Turns each analytics call into one event, an id and a String map, for the analytics service. */
public class TJManager {

    private static TJManager instance;

    public static synchronized TJManager getInstance() {
        if (instance == null) {
            instance = new TJManager();
        }
        return instance;
    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
        AnalyticsService.onEvent(eventId, map);
    }

    public void event(Context context, String eventId, String label) {
        AnalyticsService.onEvent(eventId, params("label", label));
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        // Works on a copy, so the caller's map is left unchanged; the value goes in as text and
        // replaces any "value" key the map had.
        HashMap<String, String> params = new HashMap<>(map);
        params.put("value", String.valueOf(value));
        AnalyticsService.onEvent(eventId, params);
    }

    public void buy(String id, int num, float price) {
        // Numbers turn into text through params: 2 gives "2" and 1.5f gives "1.5".
        AnalyticsService.onEvent("buy", params("id", id, "num", num, "price", price));
    }

    public void use(String id, int num, float price) {
        AnalyticsService.onEvent("use", params("id", id, "num", num, "price", price));
    }

    public void startLevel(String level) {
        AnalyticsService.onEvent("startLevel", params("level", level));
    }

    public void finishLevel(String level, String result) {
        AnalyticsService.onEvent("finishLevel", params("level", level, "result", result));
    }

    public void pay(float cash, float source, int type) {
        // All three are passed as given, so the float arguments read with a decimal point: a cash
        // of 6 becomes "6.0".
        AnalyticsService.onEvent("pay", params("cash", cash, "source", source, "type", type));
    }

    public void bonus(float coin, int source) {
        AnalyticsService.onEvent("bonus", params("coin", coin, "source", source));
    }

    public void bonus(String item, int amount, float price, int source) {
        // Shares the event name "bonus" with the coin form; only the keys tell the two apart.
        AnalyticsService.onEvent("bonus", params("item", item, "amount", amount, "price", price, "source", source));
    }

    /** A map of name, value, name, value, ... with each value as text. */
    private static Map<String, String> params(Object... namesAndValues) {
        HashMap<String, String> params = new HashMap<>();
        // The i + 1 bound drops a trailing name with no value: five arguments give two entries.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // A name repeated later overwrites the earlier value.
            params.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
        }
        return params;
    }
}
