/*
 * Stand-in for the page framework's page (com.hero): a web view that loads the "url" argument.
 */
package com.hero;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroFragment extends Fragment {
    private WebView web;

    public static HeroFragment newInstance(String url) {
        HeroFragment fragment = new HeroFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return b();
    }

    /** The page's web view, made and loaded on first use. */
    public WebView b() {
        if (web == null) {
            web = new WebView(getActivity());
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // a link on a home tab opens its own screen
                    if (!(getActivity() instanceof HeroHomeActivity)) {
                        return false;
                    }
                    HeroApplication app = (HeroApplication) getActivity().getApplication();
                    startActivity(app.a(getActivity(), url, true));
                    return true;
                }
            });
            // the page sends its JSON to the screen with hero.on(json)
            web.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void on(final String json) {
                    web.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() instanceof HeroActivity) {
                                try {
                                    ((HeroActivity) getActivity()).on(new JSONObject(json));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }, "hero");
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (url != null) {
                web.loadUrl(url);
            }
        }
        return web;
    }
}
