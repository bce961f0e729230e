/*
 * Popup share sheet for the link, title, description and icon URL given as intent extras, offering
 * WeChat chat or timeline, Weibo, QQ, Qzone, SMS, clipboard copy and a QR code screen. Each
 * channel replaces missing values with a default site URL and string resources. The WeChat, Weibo
 * and copy paths test only for null, while QQ, Qzone, SMS and the QR code also treat empty strings
 * as missing. WeChat and Weibo link cards first try to load the icon with ImageLoader and fall
 * back to the launcher icon. onClick finishes right after WeChat, SMS, copy, QR code and cancel,
 * whereas Weibo, QQ and Qzone leave closing to their response callbacks; a touch outside the popup
 * also closes it.
 */
package com.solmero.borrower.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solmero.borrower1.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hero.HeroToast;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.UUID;

import unnamed.ImageUtils;
import unnamed.ImageLoader;
import unnamed.WeiboMessage;
import unnamed.WeiboResponse;
import unnamed.WeiboHandler;
import unnamed.WeiboShareApi;
import unnamed.WeiboSendRequest;
import unnamed.WeiboApiFactory;

public class SettingShareActivity extends Activity implements
        WeiboHandler.WeiboHandlerListener, View.OnClickListener {
    private String shareLink;
    private String shareDescription;
    private String shareTitle;
    private String iconUrl;
    private WeiboShareApi weiboApi;
    private View wechatButton;
    private View wechatFriendsButton;
    private View weiboButton;
    private View copyLinkButton;
    private View qrCodeButton;
    private View qqButton;
    private View qqZoneButton;
    private View smsButton;
    private Button cancelButton;
    private Tencent tencent;
    
    /**
     * Values resolved by buildShareInfo for the QQ and Qzone bundles; imageUrl stays null when no
     * icon URL was given.
     */
    class ShareInfo {
    	private String url;
    	private String title;
    	private String imageUrl;
    	private String summary;

    	private ShareInfo() {}
    }

    protected int getLayoutId() {
        return R.layout.layout_shares;
    }

    /**
     * Every Weibo response code, success or failure, closes the sheet.
     */
    @Override
    public void onResponse(WeiboResponse response) {
        switch (response.errCode) {
            default:
                finish();
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ and Qzone share results
        if (requestCode == 10103
                || requestCode == 10104) {
            // qqListener receives the outcome, shows a toast and finishes.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        // The cancel button matches no case and falls through to finish(); the returning cases
        // leave the sheet open until their own callback finishes it.
        switch (v.getId()) {
            case R.id.share_wechat:
                shareWithImage(true, true);
                break;
            case R.id.share_wechat_friends:
                shareWithImage(true, false);
                break;
            case R.id.share_weibo:
                shareWithImage(false,false);
                return;
            case R.id.share_qrCode:
                shareQrCode();
                break;
            case R.id.share_copy_link:
                copyLink();
                break;
            case R.id.share_sms:
                shareSms();
                break;
            case R.id.share_qq:
                shareQq();
                return;
            case R.id.share_qqZone:
                shareQqZone();
                return;
        }
        finish();
    }

    private void shareSms() {
        String url = TextUtils.isEmpty(shareLink) ? "https://www.lendco.example/" : shareLink;
        // The body reads "title: url", so title Hi and link L give "Hi: L"; the bare smsto: URI
        // names no recipient.
        String shareTitle = TextUtils.isEmpty(this.shareTitle) ? getString(R.string.solmeroSummary) : this.shareTitle;
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", shareTitle + ": " + url);
        startActivity(intent);
    }

    private void shareQrCode() {
        Intent i = new Intent();
        String url = TextUtils.isEmpty(shareLink) ? "https://www.lendco.example/" : shareLink;
        // QRCodeActivity encodes this "strQRcode" extra.
        i.putExtra("strQRcode", url);
        i.setClass(this, QRCodeActivity.class);
        startActivity(i);
    }

    /**
     * Builds the WeChat transaction id: "webpage" gets the current millisecond count appended, and
     * null yields the count alone.
     */
    private String appendTimestamp(String value) {
        if (value == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return value + System.currentTimeMillis();
        }
    }

    private void copyLink() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A null link copies the default site URL, while an empty link is copied as it is; the
        // clip label is "url".
        if (shareLink != null) {
            cmb.setPrimaryClip(ClipData.newPlainText("url", shareLink));
        } else {
            cmb.setPrimaryClip(ClipData.newPlainText("url", "https://www.lendco.example/"));
        }
        HeroToast.a(this, getString(R.string.settingShare_linkCopied), -1, null);
    }

    private void shareWithImage(final boolean toWeChat, final boolean toFriends) {
        // With toWeChat false the target is Weibo, and toFriends has no effect.
        shareWithIcon(toWeChat, toFriends);
    }

    /**
     * Sends a Weibo webpage card. Title, description and link fall back to defaults only when
     * null, and defaultText is always the official-site string resource.
     */
    private void shareWeibo(Bitmap icon) {
        // The Weibo API is built and registered on first use and kept in the field; init also
        // builds it when the activity is recreated.
        if (weiboApi == null) {
            weiboApi = WeiboApiFactory
                    .createWeiboApi(this, "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
        }

        final WebpageObject webpage = new WebpageObject();
        // A random UUID gives each shared webpage object its own identifier.
        webpage.identify = UUID.randomUUID().toString();
        if (this.shareTitle != null) {
            webpage.title = this.shareTitle;
        } else {
            webpage.title = getString(R.string.solmeroSummary);
        }

        if (this.shareDescription != null) {
            webpage.description = this.shareDescription;
        } else {
            webpage.description = getString(R.string.solmeroDesc);
        }

        if (this.shareLink != null) {
            webpage.actionUrl = this.shareLink;
        } else {
            webpage.actionUrl = "https://www.lendco.example/";
        }
        webpage.defaultText = getString(R.string.settingShare_solmeroOfficialSite);
        Bitmap bitmap;
        // Without a loaded icon, the launcher drawable is decoded as the thumbnail.
        if (icon == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            bitmap = icon;
        }
        webpage.setThumbImage(bitmap);

        WeiboMessage msg = new WeiboMessage();
        msg.mediaObject = webpage;
        WeiboSendRequest request = new WeiboSendRequest();
        // The Weibo request transaction is the bare current millisecond count as a string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = msg;
        weiboApi.sendRequest(request);
    }

    /**
     * Sends a WeChat webpage card to a chat session or the timeline, with the same null-only
     * defaults as shareWeibo.
     */
    private void shareWeChat(boolean toFriends, Bitmap icon) {
        final String appId = "YOUR_WECHAT_APP_ID";
        // A new WeChat API object is created and registered with the app id on every share.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(appId);

        WXWebpageObject webpage = new WXWebpageObject();
        if (this.shareLink != null) {
            webpage.webpageUrl = this.shareLink;
        } else {
            webpage.webpageUrl = "https://www.lendco.example/";
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (this.shareTitle != null) {
            msg.title = this.shareTitle;
        } else {
            msg.title = getString(R.string.solmeroSummary);
        }

        if (this.shareDescription != null) {
            msg.description = this.shareDescription;
        } else {
            msg.description = getString(R.string.solmeroDesc);
        }

        Bitmap bitmap;
        if (icon == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            // The loaded icon is scaled to 200x200 for the thumbnail; if scaling returns null, the
            // unscaled icon is used.
            Bitmap thumb = ImageUtils.scaleBitmap(icon, 200, 200);
            if (thumb != null) {
                bitmap = thumb;
            } else {
                bitmap = icon;
            }
        }
        msg.thumbData = ImageUtils.toByteArray(bitmap, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        // share_wechat passes toFriends true and sends to a chat session; share_wechat_friends
        // passes false and posts to the timeline.
        req.scene = toFriends ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    private void shareWithIcon(final boolean toWeChat, final boolean toFriends){
        // An empty icon URL skips loading and shares at once with the launcher icon.
        if (TextUtils.isEmpty(iconUrl)) {
            if (toWeChat) {
                shareWeChat(toFriends, null);
            } else {
                shareWeibo(null);
            }
        } else {
            ImageLoader.load(this, iconUrl, new ImageLoader.ImageLoaderCallback() {
                // done makes onFailed send nothing once a share has already run through this
                // callback.
                private boolean done;

                @Override
                public void onFailed() {
                    if (!done) {
                        if (toWeChat) {
                            shareWeChat(toFriends, null);
                        } else {
                            shareWeibo(null);
                        }
                        done = true;
                    }
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        if (toWeChat) {
                            shareWeChat(toFriends, bitmap);
                        } else {
                            shareWeibo(bitmap);
                        }
                        done = true;
                    } else {
                        // A null bitmap counts as a failure, so the share falls back to the
                        // launcher icon.
                        onFailed();
                    }
                }
            });
        }
    }
    
    /**
     * Shares a link card to QQ using the values resolved by buildShareInfo; the sheet stays open
     * until qqListener finishes it.
     */
    private void shareQq(){
    	ShareInfo shareInfo = buildShareInfo();
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", shareInfo.title);
		bundle.putString("summary", shareInfo.summary);
		bundle.putString("targetUrl", shareInfo.url);
		// The QQ bundle gets an imageUrl key only when an icon URL is present.
		if(shareInfo.imageUrl != null && !shareInfo.imageUrl.isEmpty()) {
			bundle.putString("imageUrl", shareInfo.imageUrl);
		}
		tencent.shareToQQ(this, bundle , qqListener);
    }
    
    private void shareQqZone(){
    	ShareInfo shareInfo = buildShareInfo();
    	Bundle bundle = new Bundle();
    	bundle.putInt("req_type", 1);
    	bundle.putString("title", shareInfo.title);
    	bundle.putString("summary", shareInfo.summary);
    	bundle.putString("targetUrl", shareInfo.url);
		// Qzone takes image URLs as a list, so a missing icon gives an empty list rather than no
		// key.
		ArrayList<String> imageUrls = new ArrayList<String>();
		if(shareInfo.imageUrl != null && !shareInfo.imageUrl.isEmpty()) {
			imageUrls.add(shareInfo.imageUrl);
		}
		bundle.putStringArrayList("imageUrl", imageUrls);
		tencent.shareToQzone(this, bundle, qqListener);
    }

    private ShareInfo buildShareInfo() {
    	ShareInfo shareInfo = new ShareInfo();
        // Each field here falls back to its default when the value is empty as well as when it is
        // null.
        if (!TextUtils.isEmpty(this.shareLink)) {
            shareInfo.url = this.shareLink;
        } else {
        	shareInfo.url = "https://www.lendco.example/";
        }
        if (!TextUtils.isEmpty(this.shareTitle)) {
            shareInfo.title = this.shareTitle;
        } else {
        	shareInfo.title = getString(R.string.solmeroSummary);
        }
    	
        if (TextUtils.isEmpty(iconUrl)) {
        	shareInfo.imageUrl = null;
        } else {
        	shareInfo.imageUrl = iconUrl;
        }
        
        if (!TextUtils.isEmpty(this.shareDescription)) {
        	shareInfo.summary = this.shareDescription;
        } else {
        	shareInfo.summary = getString(R.string.solmeroDesc);
        }
        return shareInfo;
    }

    private void init(Bundle savedInstanceState) {
        setContentView(getLayoutId());

        Intent intent = getIntent();
        // These keys match the extras DrActivity.onShare sets, and any of them may be null.
        shareLink = intent.getStringExtra("link");
        shareTitle = intent.getStringExtra("title");
        shareDescription = intent.getStringExtra("description");
        iconUrl = intent.getStringExtra("icon_url");

        // swallow clicks on the popup itself so only outside touches dismiss it
        final LinearLayout linearlayout = findViewById(R.id.share_popup);
        // The listener does nothing itself, but a clickable popup consumes its own touches, so
        // they never reach onTouchEvent.
        linearlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        cancelButton = findViewById(R.id.share_cancel);
        // Each button, cancel included, routes to this activity's onClick.
        cancelButton.setOnClickListener(this);
        wechatButton = findViewById(R.id.share_wechat);
        wechatButton.setOnClickListener(this);
        wechatFriendsButton = findViewById(R.id.share_wechat_friends);
        wechatFriendsButton.setOnClickListener(this);
        weiboButton = findViewById(R.id.share_weibo);
        weiboButton.setOnClickListener(this);
        copyLinkButton = findViewById(R.id.share_copy_link);
        copyLinkButton.setOnClickListener(this);
        qrCodeButton = findViewById(R.id.share_qrCode);
        qrCodeButton.setOnClickListener(this);
        qqButton = findViewById(R.id.share_qq);
        qqButton.setOnClickListener(this);
        qqZoneButton = findViewById(R.id.share_qqZone);
        qqZoneButton.setOnClickListener(this);
        smsButton = findViewById(R.id.share_sms);
        smsButton.setOnClickListener(this);

        // A non-null saved state means the activity is being recreated, so the Weibo API is
        // rebuilt to pass the launch intent to onResponse via handleWeiboResponse.
        if (savedInstanceState != null) {
            if (weiboApi == null) {
                weiboApi = WeiboApiFactory.createWeiboApi(
                        this, "YOUR_WEIBO_APP_KEY");
                weiboApi.registerApp();
            }
            weiboApi.handleWeiboResponse(getIntent(), this);
        }
        
        // Created after the views and used by shareQq and shareQqZone; onDestroy releases it.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    /**
     * Every outcome shows a toast through the application context and then finishes; onError shows
     * the SDK's own errorMessage text.
     */
    private IUiListener qqListener = new IUiListener() {

        private void finishActivity() {
            finish();
        }

        @Override
        public void onCancel() {
            HeroToast.a(SettingShareActivity.this.getApplicationContext(),
                    SettingShareActivity.this.getString(R.string.xmlShares_cancel), -1, null);
            finishActivity();
        }

        @Override
        public void onComplete(Object response) {
            HeroToast.a(
                    SettingShareActivity.this.getApplicationContext(),
                    SettingShareActivity.this.getString(R.string.settingShare_qqSuccess), -1,
                    null);
            finishActivity();
        }

        @Override
        public void onError(UiError e) {
            HeroToast.a(SettingShareActivity.this.getApplicationContext(),
                    e.errorMessage, -1, null);
            finishActivity();
        }
    };

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // New intents go to the Weibo API only once it exists, that is, after a Weibo share or a
        // recreation.
        if (weiboApi != null) {
            weiboApi.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tencent != null) {
            tencent.releaseResource();
        }
    }

    // touching outside the popup dismisses it
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true reports the touch as handled after the activity has been told to finish.
        finish();
        return true;
    }
}
