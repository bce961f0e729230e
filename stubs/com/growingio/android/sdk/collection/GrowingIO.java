/*
 * Stand-in for the GrowingIO analytics SDK: nothing is sent anywhere. It keeps the application,
 * the custom variables and the events it is given, so a run can see them.
 */
package com.growingio.android.sdk.collection;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    private final Map<String, String> cs1 = new HashMap<String, String>();
    private final List<String> events = new ArrayList<String>();
    private Application application;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setCS1(String key, String value) {
        cs1.put(key, value);
        return this;
    }

    public String getCS1(String key) {
        return cs1.get(key);
    }

    public static GrowingIO start(Application application) {
        INSTANCE.application = application;
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    /** Keeps the event as "name {properties}". */
    public void track(String event, JSONObject properties) {
        events.add(event + " " + properties);
    }

    public List<String> getEvents() {
        return events;
    }
}
