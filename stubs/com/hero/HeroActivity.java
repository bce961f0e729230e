/*
 * Stand-in for the page framework's screen (com.hero): an action-bar screen around a HeroFragment
 * that carries out the page's JSON.
 */
package com.hero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class HeroActivity extends AppCompatActivity {
    /**
     * The page's pending image picker, set when the page sends {"selectImages": action}, which also
     * starts the host's image picker for request 2000.
     */
    public ImagePicker d;
    private HeroFragment fragment;
    private JSONArray rightItems;

    public static void a(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(e());
        }
        HeroFragment page = h_();
        if (page != null && !page.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, page, "hero").commit();
        }
    }

    /** The page, loading the intent's "url" extra. */
    public HeroFragment h_() {
        if (fragment == null) {
            fragment = (HeroFragment) getSupportFragmentManager().findFragmentByTag("hero");
            if (fragment == null) {
                fragment = HeroFragment.newInstance(getIntent().getStringExtra("url"));
            }
        }
        return fragment;
    }

    /** The screen for a page opened from this one. */
    public Intent a() {
        return new Intent(this, getClass());
    }

    /** The screen for a page presented over this one. */
    public Intent b() {
        return new Intent(this, getClass());
    }

    /** Whether the action bar shows the up button. */
    public boolean e() {
        return true;
    }

    public void on(Object json) throws JSONException {
        if (!(json instanceof JSONObject)) {
            return;
        }
        JSONObject jo = (JSONObject) json;
        String command = jo.optString("command");
        if ("dismiss".equals(command)) {
            finish();
        } else if ("back".equals(command)) {
            onBackPressed();
        } else if (jo.has("appearance")) {
            // an empty object or array takes the items away
            rightItems = jo.getJSONObject("appearance").optJSONArray("rightItems");
            invalidateOptionsMenu();
        } else if (jo.has("selectImages")) {
            d = new ImagePicker(jo.getJSONObject("selectImages"));
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 2000);
        } else {
            toPage(jo);
        }
    }

    /** Hands the JSON to the page's onHero(json). */
    private void toPage(JSONObject json) {
        HeroFragment page = h_();
        if (page != null && page.isAdded()) {
            page.b().evaluateJavascript("window.onHero && window.onHero(" + json + ")", null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; rightItems != null && i < rightItems.length(); i++) {
            JSONObject item = rightItems.optJSONObject(i);
            MenuItem menuItem = menu.add(Menu.NONE, Menu.FIRST + i, i, item.optString("title"));
            int icon = getResources().getIdentifier(item.optString("image"), "drawable", getPackageName());
            if (icon != 0) {
                menuItem.setIcon(icon);
            }
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId() - Menu.FIRST;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (rightItems != null && i >= 0 && i < rightItems.length()) {
            Object click = rightItems.optJSONObject(i).opt("click");
            try {
                if (click != null) {
                    on(click);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Hands the chosen image paths to the page as the action's "value". */
    public class ImagePicker {
        private final JSONObject action;

        ImagePicker(JSONObject action) {
            this.action = action;
        }

        public void a(ArrayList<String> paths) {
            try {
                action.put("value", new JSONArray(paths));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            d = null;
            toPage(action);
        }
    }
}
