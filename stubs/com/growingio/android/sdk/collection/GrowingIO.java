/*
 * Stand-in for the GrowingIO analytics SDK: nothing is sent anywhere. It keeps the custom
 * variables it is given, so a run can see them.
 */
package com.growingio.android.sdk.collection;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    private final Map<String, String> cs1 = new HashMap<String, String>();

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
}
