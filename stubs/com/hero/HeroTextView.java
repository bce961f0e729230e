/*
 * Stand-in for the Hero page framework's multi-line text view: the framework is not to be had
 * here. The text field's JSON handling on a multi-line field.
 */
package com.hero;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class HeroTextView extends HeroTextField {

    public HeroTextView(Context context) {
        this(context, null);
    }

    public HeroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(false);
        setGravity(Gravity.TOP | Gravity.START);
    }
}
