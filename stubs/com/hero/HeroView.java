/*
 * Stand-in for the Hero page framework's view helpers: the framework is not to be had here. It
 * keeps each view's JSON, applies the keys common to all views and sends actions to the page.
 */
package com.hero;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import mafia.R;

public class HeroView {

    /** The view's name from its JSON, or null. */
    public static String a(View view) {
        JSONObject json = b(view);
        return json == null || !json.has("name") ? null : json.optString("name");
    }

    /** Puts the value into the action. */
    public static void a(JSONObject action, Object value) {
        try {
            action.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Sends the action to the page of the activity the context belongs to. */
    public static void b(Context context, JSONObject action) {
        while (!(context instanceof HeroActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof HeroActivity && action != null) {
            try {
                ((HeroActivity) context).on(action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Applies frame, hidden and backgroundColor and keeps the keys in the view's JSON. */
    public static void on(View view, JSONObject json) throws JSONException {
        JSONObject kept = b(view);
        if (kept == null) {
            view.setTag(R.id.kHeroJson, json);
        } else if (kept != json) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                kept.put(key, json.get(key));
            }
        }
        if (json.has("frame")) {
            // x, y, w and h in dp
            JSONObject frame = json.getJSONObject("frame");
            float density = view.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (frame.has("w")) {
                lp.width = (int) (frame.getDouble("w") * density);
            }
            if (frame.has("h")) {
                lp.height = (int) (frame.getDouble("h") * density);
            }
            view.setLayoutParams(lp);
            view.setX((float) (frame.optDouble("x", 0) * density));
            view.setY((float) (frame.optDouble("y", 0) * density));
        }
        if (json.has("hidden")) {
            view.setVisibility(json.getBoolean("hidden") ? View.GONE : View.VISIBLE);
        }
        if (json.has("backgroundColor")) {
            view.setBackgroundColor(a(json.getString("backgroundColor")));
        }
    }

    /** A colour such as "#ff8800", "ff8800" or "#80ff8800". */
    public static int a(String colour) {
        return Color.parseColor(colour.startsWith("#") ? colour : "#" + colour);
    }

    /** The JSON kept on the view, or null. */
    public static JSONObject b(View view) {
        Object tag = view.getTag(R.id.kHeroJson);
        return tag instanceof JSONObject ? (JSONObject) tag : null;
    }
}
