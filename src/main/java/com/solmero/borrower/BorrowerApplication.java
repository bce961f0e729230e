/*
 * Configures the app shell: it supplies two base URLs and the intent used to open a page. On
 * startup it sets the shared AppContext, initialises PageTracker and AppAgent, and then passes a
 * tab configuration to f(). The tab list is a JSON array of three entries, each pairing a page
 * under the host from b() with a localized title and normal and selected drawable ids, wrapped
 * under the key "tabs".
 */
package com.solmero.borrower;

import android.content.Context;
import android.content.Intent;

import com.hero.HeroApplication;

import mafia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppAgent;
import unnamed.PageTracker;

public class BorrowerApplication extends HeroApplication {

	@Override
	public String c() {
		return "https://www.lendco.example";
	}

	@Override
	public String b() {
		return "https://borrower.lendco.example";
	}

	@Override
	public Intent a(final Context context, final String path,
			final boolean launchFromHome) {
		// launchFromHome makes DrActivity pick DrOneActivity instead of itself.
		return DrActivity.createIntent(context, path, launchFromHome);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		com.solmero.android.common.AppContext.setContext(this);

		a(this);

		PageTracker.init(this);
		AppAgent.init(this);

		JSONArray tabArray;
		try {
			// org.json accepts the single-quoted, unquoted-key text leniently; on a JSONException
			// the trace is printed and no tabs are passed on.
			tabArray = new JSONArray(buildTabsJson());
			JSONObject jo = new JSONObject();
			jo.put("tabs", tabArray);
			f().on(jo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String buildTabsJson() {
		String host = b();
		return "[{url:'"
				+ host
				+ "/borrower-static/wallet/v6.12/loanlist.html',title:'"
				+ getString(R.string.tab_home)
				+ "',imageId:"
				+ R.drawable.tab_home_normal
				+ ",imageIdSeleted:"
				+ R.drawable.tab_home_selected
				+ "},{url:'"
				+ host
				+ "/borrower-static/wallet/v6.12/loaning.html',title:'"
				+ getString(R.string.tab_account)
				+ "',imageId:"
				+ R.drawable.tab_account_normal
				+ ",imageIdSeleted:"
				+ R.drawable.tab_account_selected
				+ "},{url:'"
				+ host
				+ "/borrower-static/wallet/v6.12/me.html',title:'"
				+ getString(R.string.tab_me)
				+ "',imageId:"
				+ R.drawable.tab_me_normal
				+ ",imageIdSeleted:"
				+ R.drawable.tab_me_selected
				+ "}]";
	}

}
