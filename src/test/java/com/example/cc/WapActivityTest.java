/*
 * Tests WapActivity, which shows server pages in a WebView chosen by the "pageId" extra and keyed
 * by the "ccode" extra. Expected URLs are built from the cc.server system property. The tests
 * check the shadow WebView's last loaded URL, the cookies or the activity's result, not the page
 * content.
 */
package com.example.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WapActivityTest {

	private static final String SERVER = System.getProperty("cc.server");

	private WapActivity open(String pageId, String code) {
		return Robolectric.buildActivity(WapActivity.class,
				new Intent().putExtra("pageId", pageId).putExtra("ccode", code)).setup().get();
	}

	private static WebView webView(WapActivity activity) {
		return (WebView) activity.findViewById(R.id.wv_wap);
	}

	@Test
	public void loadsThePageOfEachFunctionForTheCodeValue() {
		// pages[i] is expected for pageId i + 1.
		String[] pages = { "Trace", "AntiFake", "ProductDetail", "EntDetail", "Complaint" };
		for (int i = 0; i < pages.length; i++) {
			assertEquals(SERVER + "/Wap/" + pages[i] + "?ColorCodeVal=6901234567892",
					shadowOf(webView(open("" + (i + 1), "6901234567892"))).getLastLoadedUrl());
		}
	}

	@Test
	public void newsClearsCookiesAndLoadsTheNewsList() {
		// The cookie set beforehand shows that opening the news page removes cookies for the
		// server.
		CookieManager.getInstance().setCookie(SERVER, "sid=1");
		WapActivity activity = open("6", "");
		assertNull(CookieManager.getInstance().getCookie(SERVER));
		assertEquals(SERVER + "/Wap/NewList", shadowOf(webView(activity)).getLastLoadedUrl());
	}

	@Test
	public void linksLoadInPlaceUntilOneLeadsToTheIndex() {
		WapActivity activity = open("1", "6901234567892");
		WebView web = webView(activity);
		// Any other server link loads in the same WebView and keeps the activity open.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SERVER + "/Wap/NewList");
		assertEquals(SERVER + "/Wap/NewList", shadowOf(web).getLastLoadedUrl());
		assertFalse(activity.isFinishing());
		// The /wap/index link, in lower case, closes the activity with result code 1200.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SERVER + "/wap/index");
		assertTrue(activity.isFinishing());
		assertEquals(1200, shadowOf(activity).getResultCode());
	}

	@Test
	public void backKeyClosesThePages() {
		WapActivity activity = open("2", "6901234567892");
		// The back key also finishes with 1200, the same result as the index link.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(1200, shadowOf(activity).getResultCode());
	}
}
