/*
 * Exercises SettingShareActivity, a share panel driven by title, description, link and icon_url
 * extras, and QRCodeActivity, which turns a string into a QR image. Each button test builds a
 * fresh panel with the given extras, clicks one share target, and checks the intent it starts, the
 * toast and whether the panel finishes. Missing or empty extras fall back to SITE and to string
 * resources. Some targets do their work on a background thread, so helpers poll with short sleeps
 * while draining the main looper. A MockWebServer serves the icon image, which shows how the
 * thumbnail is fetched and sized and what happens when the download fails.
 */
package com.solmero.borrower.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solmero.borrower1.R;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.WeiboApiFactory;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    /**
     * Link used whenever the link extra is missing, and for some targets also when it is empty.
     */
    static final String SITE = "https://www.lendco.example/";

    /**
     * Extras are read as name/value pairs. An odd count throws on the missing value.
     */
    ActivityController<SettingShareActivity> panel(String... extras) {
        Intent i = new Intent();
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(SettingShareActivity.class, i).setup();
    }

    SettingShareActivity click(int id, String... extras) {
        SettingShareActivity a = panel(extras).get();
        a.findViewById(id).performClick();
        return a;
    }

    // waits for a background job, running the main looper meanwhile
    static Intent started(Activity a) throws Exception {
        for (int i = 0; i < 300 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * thumbData holds encoded image bytes; decoding them gives back the thumbnail.
     */
    static Bitmap thumb(Intent i) {
        byte[] b = i.getByteArrayExtra("thumbData");
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    @Test
    public void weChatSharesLinkTextSceneAndThumbnail() throws Exception {
        // share_wechat passes link, title and description through unchanged and uses scene 0. With
        // no icon_url, the thumbnail has the launcher icon's width. The panel then finishes.
        SettingShareActivity a = click(R.id.share_wechat, "link", "L", "title", "T", "description", "D");
        Intent i = started(a);
        assertEquals("com.tencent.mm", i.getPackage());
        assertEquals("L", i.getStringExtra("webpageUrl"));
        assertEquals("T", i.getStringExtra("title"));
        assertEquals("D", i.getStringExtra("description"));
        assertEquals(0, i.getIntExtra("scene", -1));
        Bitmap launcher = BitmapFactory.decodeResource(a.getResources(), R.drawable.ic_launcher);
        assertEquals(launcher.getWidth(), thumb(i).getWidth());
        assertTrue(a.isFinishing());

        // share_wechat_friends differs by using scene 1. With no extras, the link is SITE and the
        // texts come from solmeroSummary and solmeroDesc.
        a = click(R.id.share_wechat_friends);
        i = started(a);
        assertEquals(SITE, i.getStringExtra("webpageUrl"));
        assertEquals(a.getString(R.string.solmeroSummary), i.getStringExtra("title"));
        assertEquals(a.getString(R.string.solmeroDesc), i.getStringExtra("description"));
        assertEquals(1, i.getIntExtra("scene", -1));

        MockWebServer server = new MockWebServer();
        // A 40x30 red PNG comes back as a 200x200 thumbnail that is red at its centre, so the icon
        // is resized to that fixed size.
        Bitmap icon = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        Buffer png = new Buffer();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        server.enqueue(new MockResponse().setBody(png));
        // MockWebServer answers in queue order whatever the path, so the first download gets the
        // PNG and the second gets the 404.
        server.enqueue(new MockResponse().setResponseCode(404));
        Bitmap t = thumb(started(click(R.id.share_wechat, "icon_url", server.url("/i.png").toString())));
        assertEquals(200, t.getWidth());
        assertEquals(200, t.getHeight());
        assertEquals(Color.RED, t.getPixel(100, 100));
        // a failed load falls back to the launcher icon
        t = thumb(started(click(R.id.share_wechat, "icon_url", server.url("/gone.png").toString())));
        assertEquals(launcher.getWidth(), t.getWidth());
        server.shutdown();
    }

    @Test
    public void weiboSharesPageAndResponseCloses() throws Exception {
        // Here an empty title is passed on as "". By contrast, share_qq below replaces an empty
        // title with solmeroSummary.
        ActivityController<SettingShareActivity> c = panel("title", "");
        SettingShareActivity a = c.get();
        // Weibo answers the app's package; it reaches the one open panel
        Intent reply = new Intent(WeiboApiFactory.ACTION_RESPONSE).setPackage(a.getPackageName())
                .putExtra(WeiboApiFactory.EXTRA_ERR_CODE, 1);
        // The response action resolves inside this package to SettingShareActivity with singleTask
        // launch mode. A reply therefore reaches the panel that is already open through newIntent,
        // rather than a new instance.
        ActivityInfo to = a.getPackageManager().resolveActivity(reply, 0).activityInfo;
        assertEquals(SettingShareActivity.class.getName(), to.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, to.launchMode);
        c.newIntent(reply); // no share yet: ignored
        assertFalse(a.isFinishing());
        // After a weibo share the panel stays open until a response arrives. The same reply that
        // was ignored before now finishes it.
        a.findViewById(R.id.share_weibo).performClick();
        Intent i = started(a);
        assertEquals("com.sina.weibo", i.getPackage());
        assertEquals("", i.getStringExtra("title"));
        assertEquals(a.getString(R.string.solmeroDesc), i.getStringExtra("description"));
        assertEquals(SITE, i.getStringExtra("actionUrl"));
        assertEquals(a.getString(R.string.settingShare_solmeroOfficialSite), i.getStringExtra("defaultText"));
        assertNotNull(thumb(i));
        assertFalse(a.isFinishing());
        c.newIntent(reply);
        assertTrue(a.isFinishing());
        // a recreated screen finds the response in its intent
        assertTrue(Robolectric.buildActivity(SettingShareActivity.class, reply).create(new Bundle()).get().isFinishing());
    }

    /**
     * Opens a panel and clicks a button that starts an activity for result without finishing. It
     * then feeds back the given result and expects the panel to show the toast text and finish.
     */
    void qqResult(int button, int code, Intent data, String toast) {
        SettingShareActivity a = click(button);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, code, data);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void qqAndQzoneShareAndReportResults() {
        // With empty link, title and description, share_qq (request 10103, req_type 1) falls back
        // to SITE, solmeroSummary and solmeroDesc. Without icon_url it adds no imageUrl.
        SettingShareActivity a = click(R.id.share_qq, "link", "", "title", "", "description", "");
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10103, r.requestCode);
        assertEquals(1, r.intent.getIntExtra("req_type", 0));
        assertEquals(SITE, r.intent.getStringExtra("targetUrl"));
        assertEquals(a.getString(R.string.solmeroSummary), r.intent.getStringExtra("title"));
        assertEquals(a.getString(R.string.solmeroDesc), r.intent.getStringExtra("summary"));
        assertFalse(r.intent.hasExtra("imageUrl"));
        // share_qqZone uses request 10104 and sends icon_url as a one-item imageUrl list.
        a = click(R.id.share_qqZone, "icon_url", "http://x/i.png");
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10104, r.requestCode);
        assertEquals(Collections.singletonList("http://x/i.png"), r.intent.getStringArrayListExtra("imageUrl"));

        // An OK result without errorMessage toasts settingShare_qqSuccess. A cancel toasts
        // xmlShares_cancel even with null data. An errorMessage extra is toasted as it is. Every
        // outcome finishes the panel.
        qqResult(R.id.share_qq, Activity.RESULT_OK, new Intent(), a.getString(R.string.settingShare_qqSuccess));
        qqResult(R.id.share_qqZone, Activity.RESULT_CANCELED, null, a.getString(R.string.xmlShares_cancel));
        qqResult(R.id.share_qq, Activity.RESULT_OK, new Intent().putExtra("errorMessage", "E"), "E");
    }

    @Test
    public void copySmsQrCodeCancelAndOutsideTouch() {
        // Copy puts the link on the primary clip, toasts settingShare_linkCopied and finishes.
        // Without a link extra it copies SITE.
        SettingShareActivity a = click(R.id.share_copy_link, "link", "L");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals("L", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.settingShare_linkCopied), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        click(R.id.share_copy_link);
        assertEquals(SITE, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // SMS starts a SENDTO smsto: intent with no recipient. The body is title, colon, space,
        // link, here with SITE as the link: "T: " plus SITE.
        a = click(R.id.share_sms, "title", "T");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("smsto:", i.getDataString());
        assertEquals("T: " + SITE, i.getStringExtra("sms_body"));

        // The QR button hands the link to QRCodeActivity as strQRcode.
        i = shadowOf(click(R.id.share_qrCode, "link", "L")).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("L", i.getStringExtra("strQRcode"));

        // Cancel finishes the panel at once. Clicking share_popup keeps it open, while a
        // touch-down sent to the activity at (1,1) closes it.
        assertTrue(click(R.id.share_cancel).isFinishing());
        a = click(R.id.share_popup);
        assertFalse(a.isFinishing());
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void qrCodeScreenShowsCroppedCodeOrToasts() throws Exception {
        // The non-ASCII character checks that the encoding survives a decode.
        Intent in = new Intent().putExtra("strQRcode", "https://a.example/?q=\u00e9");
        QRCodeActivity a = Robolectric.buildActivity(QRCodeActivity.class, in).setup().get();
        ImageView v = (ImageView) a.findViewById(R.id.imgQRcode);
        // The image is set asynchronously, so the test polls for about three seconds.
        for (int k = 0; k < 300 && v.getDrawable() == null; k++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        // The bitmap is square, under 440 px wide and dark at its top-left pixel. This means no
        // white quiet zone is left at the corner, which lets the PURE_BARCODE hint decode it
        // without searching for a border.
        assertTrue(w < 440 && w == h);
        assertEquals(Color.BLACK, b.getPixel(0, 0));
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals("https://a.example/?q=\u00e9", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        // Without strQRcode the screen toasts settingShare_qrcodeError, again after background
        // work, so the loop waits for any toast.
        a = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        for (int k = 0; k < 300 && ShadowToast.getLatestToast() == null; k++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(a.getString(R.string.settingShare_qrcodeError), ShadowToast.getTextOfLatestToast());
    }
}
