/*
 * Stand-in for the page framework's application (com.hero): it keeps the home tabs.
 */
package com.hero;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HeroApplication extends Application {
    private Home home;

    public abstract String c();

    public abstract String b();

    /** The screen that opens the page at path; launchFromHome when a home tab opens it. */
    public abstract Intent a(Context context, String path, boolean launchFromHome);

    /** Starts the framework: a new home without tabs. */
    public void a(Context context) {
        home = new Home();
    }

    public Home f() {
        return home;
    }

    /** The home screen's tabs: {"tabs":[{url, title, imageId, imageIdSeleted}]}. */
    public static class Home {
        private JSONArray tabs = new JSONArray();

        public void on(JSONObject json) {
            tabs = json.optJSONArray("tabs");
        }

        public JSONArray tabs() {
            return tabs;
        }
    }
}
