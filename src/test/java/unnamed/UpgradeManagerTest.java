/*
 * Exercises UpgradeManager against a MockWebServer under Robolectric. It covers fetching upgrade
 * info from the versions endpoint, choosing and showing the upgrade dialog for the installed
 * version, and the upgrade button's download-then-install path through a bound DownloadService.
 * The server runs for the whole class, and its URL is set as the API base before any test. Work
 * that finishes on other threads is awaited by polling while idling the main looper, so that
 * callbacks posted there run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmero.android.downloader.DownloadService;
import com.solmero.android.upgrade.R;
import com.solmero.android.upgrade.content.UpgradeInfo;

import java.io.File;
import java.util.Scanner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // UpgradeManager keeps the Retrofit of its first getInstance
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Builds upgrade info with the given lower version and an upper version of 7. The
     * currentVersion 2.0 feeds the dialog title and the notification text, and forcing and
     * recommendation feed the changelog.
     */
    private static String json(int lower, String link) {
        return "{\"lowerVersion\":" + lower + ",\"upperVersion\":7,\"currentVersion\":\"2.0\",\"link\":\""
                + link + "\",\"forcing\":\"must\",\"recommendation\":\"nice\"}";
    }

    private static UpgradeInfo info(int lower, String link) {
        return new Gson().fromJson(json(lower, link), UpgradeInfo.class);
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, until the callback fills slot 0; on
     * timeout it returns quietly and leaves the assertions to fail.
     */
    private static void waitFor(Object[] box) throws InterruptedException {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Object[] fetch() throws InterruptedException {
        final Object[] result = new Object[2];
        UpgradeManager.getInstance().fetchUpgradeInfo(RuntimeEnvironment.getApplication(), "android", "store",
                new UpgradeCallback() {
                    @Override
                    public void onResult(boolean success, UpgradeInfo response) {
                        result[0] = success;
                        result[1] = response;
                    }
                });
        waitFor(result);
        return result;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void fetchCallsBackWithContentOrFails() throws Exception {
        // The server wraps the info in a content field, and the callback gets it unwrapped.
        server.enqueue(new MockResponse().setBody("{\"content\":" + json(3, "http://h/a.apk") + "}"));
        Object[] r = fetch();
        assertEquals(true, r[0]);
        UpgradeInfo info = (UpgradeInfo) r[1];
        assertEquals(3, info.getLowerVersion());
        assertEquals(7, info.getUpperVersion());
        assertEquals("2.0", info.getCurrentVersion());
        assertEquals("http://h/a.apk", info.getLink());
        assertEquals("must", info.getForcing());
        assertEquals("nice", info.getRecommendation());
        // Platform and channel go into the versions query.
        assertEquals("/feapi/versions?platform=android&channel=store", server.takeRequest().getPath());

        // An empty body and a 500 status both give success false with no info.
        for (MockResponse bad : new MockResponse[]{new MockResponse().setBody(""),
                new MockResponse().setResponseCode(500)}) {
            server.enqueue(bad);
            r = fetch();
            assertEquals(false, r[0]);
            assertNull(r[1]);
            // Taking each request keeps every later takeRequest matched to its own call.
            server.takeRequest();
        }
    }

    @Test
    public void dialogForcedRecommendedSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeManager manager = UpgradeManager.getInstance();

        // the manifest's versionCode 1 is below the lower version 2: forced
        manager.checkUpgrade(activity, info(2, "x"));
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is built from currentVersion. A forced dialog shows the forcing text as its
        // changelog and hides the skip and cancel buttons.
        assertEquals("New version 2.0", text(d, R.id.txtTitle));
        assertEquals("must", text(d, R.id.txtChangelog));
        assertEquals(View.GONE, d.findViewById(R.id.skipVersionBtn).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btnCancel).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        // Back does not close a forced dialog; it shows the must-upgrade toast instead.
        d.onBackPressed();
        assertTrue(d.isShowing());
        assertEquals(activity.getString(R.string.upgradeDialog_mustUpgrade), ShadowToast.getTextOfLatestToast());

        // Lower version 0 is not above the installed 1, so the dialog is optional and shows the
        // recommendation.
        manager.checkUpgrade(activity, info(0, "x"));
        d = ShadowDialog.getLatestDialog();
        assertEquals("nice", text(d, R.id.txtChangelog));
        d.findViewById(R.id.btnCancel).performClick();
        assertFalse(d.isShowing());

        manager.checkUpgrade(activity, info(0, "x"));
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.skipVersionBtn).performClick();
        assertFalse(d.isShowing());
        // Skipping stores the upper version 7 under skipVersion.
        assertEquals(7, PreferenceUtils.getPreferences().getInt("skipVersion", 0));
        // Version 7 is now skipped, so no new dialog appears and the latest dialog is still the
        // old one.
        manager.checkUpgrade(activity, info(0, "x"));
        assertSame(d, ShadowDialog.getLatestDialog());

        // installed version is already the upper one: no dialog
        PreferenceUtils.getPreferences().edit().clear().apply();
        // With the preferences cleared the skip is gone, so only the installed versionCode of 7
        // can explain the missing dialog.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 7;
        manager.checkUpgrade(activity, info(0, "x"));
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * Shows the optional dialog for link, clicks upgrade, and polls for about five seconds for a
     * started activity; it returns null when none starts.
     */
    private static Intent upgrade(Activity activity, String link) throws InterruptedException {
        UpgradeManager.getInstance().checkUpgrade(activity, info(0, link));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpgrade).performClick();
        Object[] started = new Object[1];
        for (int i = 0; i < 500 && started[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            started[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        return (Intent) started[0];
    }

    @Test
    public void upgradeDownloadsThenInstalls() throws Exception {
        // Mounted storage lets the download land in the public Downloads folder as upgrade.apk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Binding to DownloadService hands back this real service instance's binder, so the
        // download actually runs against the mock server.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "upgrade.apk");

        server.enqueue(new MockResponse().setBody("APK"));
        Intent install = upgrade(activity, server.url("/app.apk").toString());
        assertEquals("/app.apk", server.takeRequest().getPath());
        assertEquals(activity.getString(R.string.upgrade_waitForDownload), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The served body was written into the apk file, and 7, the upper version, is the saved
        // version code.
        assertEquals("APK", new Scanner(apk).next());
        assertEquals(7, UpgradeUtils.getSavedVersionCode());
        // The download posted a notification titled Update with the version text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Update", shadowOf(n).getContentTitle().toString());
        assertEquals("Version 2.0", shadowOf(n).getContentText().toString());

        // the apk of the saved version is installed again without a download
        install = upgrade(activity, "http://unused/");
        // The unused link is never requested; the install points at the same saved file.
        assertEquals(Uri.fromFile(apk), install.getData());

        // no storage: nothing to install, the download cannot start
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // No activity starts, and the unknown-error toast is the last one shown.
        assertNull(upgrade(activity, "http://unused/"));
        assertEquals(activity.getString(R.string.upgrade_updateUnknownError), ShadowToast.getTextOfLatestToast());
    }
}
