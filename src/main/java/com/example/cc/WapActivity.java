/*
 * Web page for a scanned code. For pageId "1"–"5", a CodeConst base URL is chosen and the code is
 * appended to it. For "6", all cookies are cleared and the news list is loaded. Followed links
 * stay inside the same WebView, except any URL containing the site index, which closes the screen
 * with result 1200. The back key also closes the screen with result 1200.
 */
package com.example.cc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvatra.utility.CodeConst;

public class WapActivity extends Activity {

	WebView _webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_wap);

		_webView = (WebView) this.findViewById(R.id.wv_wap);
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.setWebChromeClient(new WebChromeClient());
		// Pages are always fetched from the network rather than served from the WebView cache.
		_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		_webView.getSettings().setSupportZoom(true);
		_webView.getSettings().setBuiltInZoomControls(true);
		_webView.setInitialScale(100);

		Intent intent = getIntent();
		String codeValue = intent.getStringExtra("ccode");
		String pageId = intent.getStringExtra("pageId");
		// A missing pageId throws on equals and the exception is swallowed, which also leaves the
		// custom WebViewClient unset.
		try {

			// These pageId values match the grid cells in OtherActivity; an unmatched id loads no
			// page.
			if (pageId.equals("1")) {
				_webView.loadUrl(CodeConst.URL_WAP_TRACE + codeValue);
			} else if (pageId.equals("2")) {
				_webView.loadUrl(CodeConst.URL_WAP_ANTIFAKE + codeValue);
			} else if (pageId.equals("3")) {
				_webView.loadUrl(CodeConst.URL_WAP_PRODUCT_DETAIL + codeValue);
			} else if (pageId.equals("4")) {
				_webView.loadUrl(CodeConst.URL_WAP_ENT_DETAIL + codeValue);
			} else if (pageId.equals("5")) {
				_webView.loadUrl(CodeConst.URL_WAP_COMPLAINT + codeValue);
			} else if (pageId.equals("6")) {
				removeCookie();
				_webView.loadUrl(CodeConst.URL_WAP_NEWSLIST);
			}

			_webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// navigating to the site index closes this screen
					if (url.trim().toLowerCase().indexOf(CodeConst.URL_WAP_INDEX) >= 0) {
						Intent intent = new Intent();
						intent.putExtra("ccode", "");
						WapActivity.this.setResult(1200, intent);
						WapActivity.this.finish();
					} else {
						view.loadUrl(url);
					}
					// Returning true tells the WebView that the app has handled the URL itself,
					// since it was either loaded explicitly or the activity is closing.
					return true;
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * CookieSyncManager has to be created before getInstance is called; sync then pushes the
	 * cookie removal to persistent storage.
	 */
	private void removeCookie() {
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always finishes with result 1200 instead of stepping back through the WebView
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("ccode", "");
			this.setResult(1200, intent);
			this.finish();
		}

		return false;
	}
	
}
