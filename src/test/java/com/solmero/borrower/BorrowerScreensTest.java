/*
 * Drives the borrower app's web-backed screens under Robolectric and checks what they do. It
 * covers the home screen's tabs and pages, screens started from the intent the application's a
 * method builds, the JSON commands a page sends through on, the share bridge and its menu,
 * tracking events, image-picker results and the close animation of screens opened from home. The
 * helpers build a screen from that intent, reach its ShadowWebView, and feed one JSON command,
 * then drain the main looper so work the screen posts has run before anything is asserted. Each
 * test builds its own activities, so the only state tests share is the application and the tracker
 * singleton.
 */
package com.solmero.borrower;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.hero.HeroHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mafia.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ShareBridge;

@RunWith(RobolectricTestRunner.class)
public class BorrowerScreensTest {
    /**
     * Base of every page URL in these tests. Tests append a file name to it, and the home screen
     * is expected to load loanlist.html and me.html under it.
     */
    static final String PAGE = "https://borrower.lendco.example/borrower-static/wallet/v6.12/";

    static BorrowerApplication app() {
        return (BorrowerApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Checks that the intent targets DrOneActivity when fromHome is true and DrActivity otherwise,
     * so a wrong target fails here before any screen starts; setup then runs create, start and
     * resume. The cast returns both classes as one controller type, which the bound Class<?
     * extends DrActivity> allows.
     */
    static ActivityController<DrActivity> open(String url, boolean fromHome) {
        Intent intent = app().a(app(), url, fromHome);
        Class<? extends DrActivity> screen = fromHome ? DrOneActivity.class : DrActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (ActivityController<DrActivity>) Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Tests read the last loaded URL, the last evaluated script and the registered JavaScript
     * interfaces from this shadow.
     */
    static ShadowWebView web(DrActivity activity) {
        return shadowOf(activity.h_().b());
    }

    /**
     * Idling after the call makes anything the screen posts to the main thread (finishing, menu
     * changes, script calls) visible to the caller's assertions. The JSON texts use single quotes
     * and bare keys, which org.json's parser accepts.
     */
    static void on(DrActivity activity, String json) throws Exception {
        activity.on(new JSONObject(json));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable, so this gives the resource id of the
     * icon above the tab text. It is known only when the drawable was created from a resource.
     */
    static int icon(TextView tab) {
        return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void appStartShowsThreeTabsAndTheFirstPage() {
        HeroHomeActivity home = Robolectric.setupActivity(HeroHomeActivity.class);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.hero_tabs);
        assertEquals(3, tabs.getChildCount());
        String[] titles = {"Home", "Account", "Me"};
        // Only the first tab starts selected, so it alone shows the selected icon variant.
        int[] icons = {R.drawable.tab_home_selected, R.drawable.tab_account_normal, R.drawable.tab_me_normal};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(icons[i], icon((TextView) tabs.getChildAt(i)));
        }
        ViewGroup page = (ViewGroup) home.findViewById(R.id.hero_page);
        assertEquals(PAGE + "loanlist.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());

        // Clicking the third tab reloads the same WebView, the first child of hero_page, with
        // me.html rather than adding a new one. It also swaps the icons: me becomes selected and
        // home goes back to normal.
        tabs.getChildAt(2).performClick();
        assertEquals(PAGE + "me.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        assertEquals(R.drawable.tab_me_selected, icon((TextView) tabs.getChildAt(2)));
        assertEquals(R.drawable.tab_home_normal, icon((TextView) tabs.getChildAt(0)));
    }

    @Test
    public void openPageLoadsItsUrl() {
        // The URL is loaded unchanged on both screen classes.
        assertEquals(PAGE + "a.html", web(open(PAGE + "a.html", false).get()).getLastLoadedUrl());
        assertEquals(PAGE + "b.html", web(open(PAGE + "b.html", true).get()).getLastLoadedUrl());
    }

    @Test
    public void pageCommandsCloseTheScreen() throws Exception {
        // Each case needs a fresh screen because a finishing one cannot be reused. MINSHIDISMISS
        // and minshiBack each finish the screen, while an unknown command such as minshiStay
        // leaves it open.
        DrActivity dismiss = open(PAGE, false).get();
        on(dismiss, "{command:'MINSHIDISMISS'}");
        assertTrue(dismiss.isFinishing());
        DrActivity back = open(PAGE, false).get();
        on(back, "{command:'minshiBack'}");
        assertTrue(back.isFinishing());
        DrActivity other = open(PAGE, false).get();
        on(other, "{command:'minshiStay'}");
        assertFalse(other.isFinishing());
    }

    @Test
    public void shareFromPageStartsTheSharePanel() throws Exception {
        DrActivity activity = open(PAGE, false).get();
        ShadowActivity shadow = shadowOf(activity);
        // The share start is held back. The second message carries a command next to the finish
        // event, so it neither starts an activity nor registers the DR_Share interface.
        on(activity, "{common:{share:'start'}}");
        on(activity, "{command:'x',common:{event:'finish'}}");
        assertNull(shadow.getNextStartedActivity());
        assertNull(web(activity).getJavascriptInterface("DR_Share"));

        // A finish event with no command registers the bridge. A second one keeps the same
        // instance rather than replacing it.
        on(activity, "{common:{event:'finish'}}");
        ShareBridge bridge = (ShareBridge) web(activity).getJavascriptInterface("DR_Share");
        on(activity, "{common:{event:'finish'}}");
        assertSame(bridge, web(activity).getJavascriptInterface("DR_Share"));
        // Showing the button takes effect only after the main looper runs. The options menu then
        // has exactly one item, and that item has an icon.
        bridge.setShareInfo("T", "D", "https://l.example", "https://i.example/i.png");
        bridge.showShareButton();
        ShadowLooper.idleMainLooper();
        Menu menu = shadow.getOptionsMenu();
        assertEquals(1, menu.size());
        assertNotNull(menu.getItem(0).getIcon());

        // The click starts the share action, carrying the four values as the extras title,
        // description, link and icon_url.
        assertTrue(shadow.clickMenuItem(menu.getItem(0).getItemId()));
        Intent share = shadow.getNextStartedActivity();
        assertEquals("com.solmero.borrower.ACTION_SHARE", share.getAction());
        assertEquals("T", share.getStringExtra("title"));
        assertEquals("D", share.getStringExtra("description"));
        assertEquals("https://l.example", share.getStringExtra("link"));
        assertEquals("https://i.example/i.png", share.getStringExtra("icon_url"));

        // Hiding the button empties the menu once the posted update has run.
        bridge.hideShareButton();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadow.getOptionsMenu().size());
    }

    @Test
    public void trackingReportsAppPagesAndUser() throws Exception {
        // Before any screen opens, the tracker must already be bound to the running application
        // and must have logged tracker_start with the package name.
        GrowingIO io = GrowingIO.getInstance();
        assertSame(app(), io.getApplication());
        assertTrue(io.getEvents().contains("tracker_start {\"package\":\"com.solmero.borrower\"}"));
        List<String> events = io.getEvents();
        // Events pile up across tests, so only those after this index are compared. The list is
        // not fetched again after the pause, so later events are expected to show up in this same
        // list.
        int from = events.size();
        ActivityController<DrActivity> page = open("https://h.example/p/me.html?x=1", false);
        on(page.get(), "{track:'apply'}");
        on(page.get(), "{user_id:'u42'}");
        page.pause();
        // Expected order: attach with the activity class, page_create with the full URL, page_show
        // with the page name "me" taken from the path without .html or query, the tracked apply
        // event with the URL, then page_hide on pause. Slashes appear escaped as \/.
        assertEquals(Arrays.asList(
                "attach {\"activity\":\"com.solmero.borrower.DrActivity\"}",
                "page_create {\"url\":\"https:\\/\\/h.example\\/p\\/me.html?x=1\"}",
                "page_show {\"page\":\"me\"}",
                "page_event {\"url\":\"https:\\/\\/h.example\\/p\\/me.html?x=1\",\"track\":\"apply\"}",
                "page_hide {\"page\":\"me\"}"), events.subList(from, events.size()));
        // The user_id message adds no event. It only leaves u42 stored under user_id.
        assertEquals("u42", io.getCS1("user_id"));
    }

    @Test
    public void imageResultReachesOnlyAPendingPicker() throws Exception {
        DrActivity activity = open(PAGE, false).get();
        Intent data = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg")));
        // A result for request 2000 that arrives before any picker was opened is dropped, and no
        // script reaches the page.
        activity.onActivityResult(2000, Activity.RESULT_OK, data);
        assertNull(web(activity).getLastEvaluatedJavascript());

        on(activity, "{selectImages:{name:'photos'}}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2000, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A cancelled result and a result for another request code both leave the page untouched.
        // The picker stays pending through them, because the OK result after them still reaches
        // the page.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, data);
        activity.onActivityResult(2001, Activity.RESULT_OK, data);
        assertNull(web(activity).getLastEvaluatedJavascript());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, data);
        // The page receives one object holding the kept name and the selected paths in their
        // original order.
        assertTrue(web(activity).getLastEvaluatedJavascript()
                .contains("{\"name\":\"photos\",\"value\":[\"a.jpg\",\"b.jpg\"]}"));
        assertNull(activity.d);
    }

    @Test
    public void modalPageClosesWithPopDown() {
        // For a screen opened from home, finish sets activity_still as the enter animation and
        // activity_pop_down as the exit animation.
        DrActivity one = open(PAGE, true).get();
        one.finish();
        assertEquals(R.anim.activity_still, shadowOf(one).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_pop_down, shadowOf(one).getPendingTransitionExitAnimationResourceId());

        DrActivity closed = open(PAGE, true).get();
        // Result code -1009 on request 1 finishes a screen opened from home. The last line only
        // checks that a screen opened the other way does not finish by itself.
        closed.onActivityResult(1, -1009, null);
        assertTrue(closed.isFinishing());
        assertFalse(open(PAGE, false).get().isFinishing());
    }
}
