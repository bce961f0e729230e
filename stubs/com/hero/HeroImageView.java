/*
 * Stand-in for the Hero page framework's image view: the framework is not to be had here. An
 * ImageView that shows the app drawable named by its JSON "image".
 */
package com.hero;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoader;

public class HeroImageView extends ImageView {

    public HeroImageView(Context context) {
        this(context, null);
    }

    public HeroImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void on(JSONObject json) throws JSONException {
        HeroView.on(this, json);
        if (json.has("image")) {
            int id = ImageLoader.getDrawableId(getContext(), json.getString("image"));
            if (id > 0) {
                setImageResource(id);
            }
        }
    }
}
