/*
 * Stand-in for the page framework's toast helper (com.hero).
 */
package com.hero;

import android.content.Context;
import android.widget.Toast;

public class HeroToast {

    /** Shows the text; a duration of -1 is a short toast. */
    public static void a(Context context, String text, int duration, Object extra) {
        Toast.makeText(context, text, duration == -1 ? Toast.LENGTH_SHORT : duration).show();
    }
}
