/*
 * Stand-in for the Hero page framework's button: the framework is not to be had here. A Button
 * whose title and click action come from JSON; a click sends the action to the page.
 */
package com.hero;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroButton extends Button {

    public HeroButton(Context context) {
        this(context, null);
    }

    public HeroButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void on(JSONObject json) throws JSONException {
        HeroView.on(this, json);
        if (json.has("title")) {
            setText(json.getString("title"));
        }
        if (json.has("enabled")) {
            setEnabled(json.getBoolean("enabled"));
        }
        if (json.has("click")) {
            final JSONObject click = json.getJSONObject("click");
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeroView.b(getContext(), click);
                }
            });
        }
    }
}
