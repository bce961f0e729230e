/*
 * Boots the app under Robolectric with the manifest's launcher intent and prints the screen it
 * opens. It walks that screen's view tree depth first and prints the URL of each visible WebView
 * and the text of each visible, non-empty TextView.
 */
package com.solmero.borrower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host here, Robolectric: the application and the launcher screen from the
 * manifest, then prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Runs the single test through JUnitCore, so the class can be started as a plain program. It
     * exits 0 when the test passes and 1 otherwise.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity the manifest marks as launcher. Its
        // class is then loaded by name, and asSubclass throws at once if that class is not an
        // Activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        // visible attaches the window so the decor view exists and reports visibility. The idle
        // after it lets posted page loads finish before printing.
        Activity activity = Robolectric.buildActivity(home, launcher).setup().visible().get();
        ShadowLooper.idleMainLooper();
        System.out.println(app.getClass().getName() + " started " + home.getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with all its children, so only what a user could
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
