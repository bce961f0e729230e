/*
 * Stand-in for the Hero page framework's text field: the framework is not to be had here. An
 * EditText configured from JSON that reports begin / end of editing to the page.
 */
package com.hero;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroTextField extends EditText {

    public interface a {
        void a(boolean focus);
    }

    private a focusListener;

    public HeroTextField(Context context) {
        this(context, null);
    }

    public HeroTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                sendEvent(hasFocus ? "textFieldDidBeginEditing" : "textFieldDidEndEditing");
                if (focusListener != null) {
                    focusListener.a(hasFocus);
                }
            }
        });
    }

    public void setFocusChangeListener(a listener) {
        focusListener = listener;
    }

    private void sendEvent(String key) {
        JSONObject json = HeroView.b(this);
        JSONObject action = json == null ? null : json.optJSONObject(key);
        if (action != null) {
            try {
                if (HeroView.a(this) != null) {
                    action.put("name", HeroView.a(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HeroView.a(action, getText().toString());
            HeroView.b(getContext(), action);
        }
    }

    public void on(JSONObject json) throws JSONException {
        HeroView.on(this, json);
        if (json.has("placeHolder")) {
            setHint(json.getString("placeHolder"));
        }
        if (json.has("text")) {
            setText(json.getString("text"));
        }
        if (json.has("secure")) {
            setTransformationMethod(json.getBoolean("secure") ? PasswordTransformationMethod.getInstance() : null);
            setSelection(length());
        }
        if (json.has("enabled")) {
            setEnabled(json.getBoolean("enabled"));
        }
    }
}
