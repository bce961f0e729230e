/*
 * Stand-in for the Hero page framework's multi-line text view: the framework is not to be had
 * here. A multi-line EditText configured from JSON.
 */
package com.hero;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroTextView extends EditText {

    public HeroTextView(Context context) {
        this(context, null);
    }

    public HeroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(false);
        setGravity(Gravity.TOP | Gravity.START);
    }

    public void on(JSONObject json) throws JSONException {
        HeroView.on(this, json);
        if (json.has("placeHolder")) {
            setHint(json.getString("placeHolder"));
        }
        if (json.has("text")) {
            setText(json.getString("text"));
        }
        if (json.has("enabled")) {
            setEnabled(json.getBoolean("enabled"));
        }
    }
}
