/*
 * Hosts a web page whose URL comes in the "url" extra and adapts the page's JSON messages. on()
 * runs handleCommand first, which renames page-specific commands and handles share events, then
 * passes the message to the superclass, then sends "track" data to PageTracker and any "user_id"
 * to GrowingIO. When the page reports the "finish" event, a ShareBridge with this activity as its
 * callback is added to the WebView as DR_Share, once per activity instance. onShare then starts
 * the custom share action with title, description, link and icon URL extras.
 */
package com.solmero.borrower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.hero.HeroActivity;
import com.hero.HeroFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.AppAgent;
import unnamed.PageTracker;
import unnamed.ShareBridge;

public class DrActivity extends HeroActivity implements ShareBridge.ShareBridgeCallback {
	
	public static Intent createIntent(Context context) {
		return new Intent(context, DrActivity.class);
	}

	public static Intent createIntent(Context context, String url,
			final boolean launchFromHome) {
		// Both variants carry the page URL in the "url" extra that onCreate and onResume read.
		Intent intent = launchFromHome ? createOneActivityIntent(context)
				: createIntent(context);
		intent.putExtra("url", url);
		return intent;
	}

	public static Intent createOneActivityIntent(Context context) {
		return new Intent(context, DrOneActivity.class);
	}
	
	

	@Override
	public Intent a() {
		return createIntent(this);
	}

	public void handleCommand(Object command) {

		// Messages that are not JSONObjects are left untouched; renamed commands are written back
		// into the same object, so super.on sees "dismiss" or "back".
		if (command instanceof JSONObject) {
			try {
				JSONObject jo = (JSONObject) command;
				if (jo.has("command")) {
					Object obj = jo.get("command");
					if (obj != null && obj instanceof String) {
						String com = (String) obj;
						// map the page's own command names to the standard ones
						if ("minshiDismiss".equalsIgnoreCase(com)) {
							jo.put("command", "dismiss");
						} else if ("minshiback".equalsIgnoreCase(com)) {
							jo.put("command", "back");
						}
					}
				} else if (jo.has("common")) {
					JSONObject common = jo.optJSONObject("common");
					if (common != null) {
						if (common.has("event")) {
							String event = common.getString("event");
							// expose the share bridge to the page once it has loaded
							if ("finish".equals(event)) {
								HeroFragment fragment = h_();
								// bridgeAdded stops a second addJavascriptInterface call on later
								// finish events; the bridge object is created once and reused.
								if (!bridgeAdded && fragment != null) {
									if (shareBridge == null) {
										shareBridge = new ShareBridge(this);
									}
									WebView web = fragment.b();
									web.addJavascriptInterface(shareBridge,
											"DR_Share");
									bridgeAdded = true;
								}
							}
						}
						if (common.has("share")) {
							// A share request that arrives before the finish event has created the
							// bridge does nothing.
							if (shareBridge != null) {
								shareBridge.startShare();
							}
						}
					}
				}
			} catch (Exception e) {
				// A failure here is only printed; on() still passes the message to the superclass.
				e.printStackTrace();
			}

		}
	}

	@Override
    public void onShare(String title, String des, String targetUrl, String imageUrl) {
        Intent shareIntent = new Intent("com.solmero.borrower.ACTION_SHARE");
        // These extra keys match the ones SettingShareActivity reads in init.
        shareIntent.putExtra("title", title);
        shareIntent.putExtra("description", des);
        shareIntent.putExtra("link", targetUrl);
        shareIntent.putExtra("icon_url", imageUrl);
        startActivity(shareIntent);
    }

    private String url;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppAgent.attach(this);
		url = getIntent().getStringExtra("url");
		PageTracker.onPageCreate(this, url);
		bridgeAdded =false;
	}
	

	
	
	private ShareBridge shareBridge;
	private boolean bridgeAdded = false;

	@Override
	public Intent b() {
		return createOneActivityIntent(this);
	}

	@Override
	public void showShareButton() {
		try {
            // The button's click payload holds common.share, which handleCommand turns into
            // shareBridge.startShare().
            on(new JSONObject("{appearance:{rightItems:[{image:'icon_share',click:{common:{share:start}}}]}}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void hideShareButton() {
		 try {
			on(new JSONObject("{appearance:{rightItems:{}}}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void on(Object json) throws JSONException{
		handleCommand(json);
		super.on(json);
		JSONObject jo = (JSONObject) json;
		if(jo.has("track")){
			PageTracker.track(url, jo);
		}
		if(jo.has("user_id")){
			GrowingIO growingIO = GrowingIO.getInstance();
			if(growingIO != null){
				growingIO.setCS1("user_id",  jo.getString("user_id"));	
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {
			if (resultCode == RESULT_OK && d != null) {
				ArrayList<String> paths = data
						.getStringArrayListExtra("select_result");
				d.a(paths);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the URL keeps the page name in step with the one onPause reports.
		url = getIntent().getStringExtra("url");
		PageTracker.onPageVisibilityChanged(this, true, PageTracker.getPageName(url));
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageVisibilityChanged(this, false, PageTracker.getPageName(url));
		
	}
}
