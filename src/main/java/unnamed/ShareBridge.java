/*
 * Bridges a web page to native sharing: through JavaScript calls the page stores share details and
 * toggles the share button, and native code later calls startShare to hand the stored details to
 * the callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The page's "DR_Share" interface: the page hands over what to share and shows or hides the
 * share button. Calls from the page run on the main thread.
 */
public class ShareBridge {

    public interface ShareBridgeCallback {
        void onShare(String title, String des, String targetUrl, String imageUrl);

        void showShareButton();

        void hideShareButton();
    }

    private final ShareBridgeCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These stay null until the page calls setShareInfo, so an earlier startShare passes nulls.
     */
    private String title;
    private String description;
    private String link;
    private String iconUrl;

    public ShareBridge(ShareBridgeCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void setShareInfo(final String title, final String description, final String link,
            final String iconUrl) {
        // WebView calls JavaScript interface methods on a background thread; posting moves the
        // field writes and the callbacks onto the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareBridge.this.title = title;
                ShareBridge.this.description = description;
                ShareBridge.this.link = link;
                ShareBridge.this.iconUrl = iconUrl;
            }
        });
    }

    @JavascriptInterface
    public void showShareButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.showShareButton();
            }
        });
    }

    @JavascriptInterface
    public void hideShareButton() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.hideShareButton();
            }
        });
    }

    public void startShare() {
        // Not exposed to the page, since it has no @JavascriptInterface annotation.
        callback.onShare(title, description, link, iconUrl);
    }
}
