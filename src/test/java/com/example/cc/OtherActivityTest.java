/*
 * Tests OtherActivity's six-tile grid against the local Wap server that StubServer starts. Each
 * test launches a fresh activity, taps tiles through tap() and inspects the next activity started
 * for a result. Scan results are fed back with receiveResult to see which page opens next, and the
 * anti-fake page is fetched over HTTP to read the scan count. stallNetwork swaps HttpHelper's
 * client, and StubServer resets it after each test.
 */
package com.example.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvatra.utility.CodeConst;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest extends StubServer {

	private OtherActivity activity;
	private GridView grid;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(OtherActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.MyGridView);
	}

	/**
	 * Clicks position p with id p; the result is null when the click starts no activity for a
	 * result, as the no-network test expects.
	 */
	private IntentForResult tap(int position) {
		grid.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void showsTheTitleAndSixFunctionsWithTheirIcons() {
		int[] icons = { R.drawable.sycx, R.drawable.fwcx, R.drawable.spxq, R.drawable.qyxq,
				R.drawable.pjts, R.drawable.xwgg };
		assertEquals(activity.getString(R.string.other_title), activity.getTitle());
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			ImageView icon = (ImageView) item.findViewById(R.id.ItemImageView);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		View news = grid.getAdapter().getView(5, null, grid);
		assertEquals("新闻公告", ((TextView) news.findViewById(R.id.ItemTextView)).getText().toString());
	}

	@Test
	public void withoutNetworkATapOnlyAsksToConnect() {
		shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		assertNull(tap(0));
		assertEquals("请检查网络是否已连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScannedCodeIsCountedAndOpensThePageOfItsFunction() throws Exception {
		// Tile 1 opens the scanner with request code 1002 and pageId "2", the position plus one,
		// as tiles 2 and 5 giving "3" and "6" also show.
		IntentForResult scan = tap(1);
		assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(1002, scan.requestCode);
		assertEquals("2", scan.intent.getStringExtra("pageId"));

		shadowOf(activity).receiveResult(scan.intent, 1101, new Intent().putExtra("ccode", "6909876543210"));
		IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WapActivity.class.getName(), page.intent.getComponent().getClassName());
		assertEquals("2", page.intent.getStringExtra("pageId"));
		assertEquals("6909876543210", page.intent.getStringExtra("ccode"));
		// the scan is counted in the background; the anti-fake page shows the count
		String antiFake = "";
		// The count is written by a background request, so the page is polled up to 500 times, 10
		// ms apart, until it reports one scan.
		for (int i = 0; i < 500 && !antiFake.contains("已被查询 1 次"); i++) {
			Thread.sleep(10);
			antiFake = new String(new URL(CodeConst.URL_WAP_ANTIFAKE + "6909876543210").openStream()
					.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(antiFake.contains("已被查询 1 次"));
	}

	@Test
	public void aStalledNetworkDoesNotHoldThePageWhileTheScanIsCounted() throws Exception {
		IntentForResult scan = tap(2);
		// From here HttpHelper's requests go to a socket that never answers, so a request made on
		// this thread would block for the 10 s read timeout.
		ServerSocket stalled = stallNetwork();
		long start = System.currentTimeMillis();
		shadowOf(activity).receiveResult(scan.intent, 1101, new Intent().putExtra("ccode", "6901234567892"));
		// Staying under 5 s, half the read timeout, shows the count request did not run on this
		// thread.
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertEquals("3", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("pageId"));
		// accept waits up to the 5 s socket timeout, so it confirms the request reached the
		// socket; closing it lets the background request end.
		stalled.accept().close();
		stalled.close();
	}

	@Test
	public void aCodeThatIsNotActivatedOpensNothing() {
		shadowOf(activity).receiveResult(tap(0).intent, 1101, new Intent().putExtra("ccode", "-1"));
		assertEquals("该彩码未激活！", ShadowToast.getTextOfLatestToast().trim());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void theNewsTileOpensTheNewsPage() {
		// The news tile needs no scan and opens WapActivity directly with pageId "6".
		IntentForResult news = tap(5);
		assertEquals(WapActivity.class.getName(), news.intent.getComponent().getClassName());
		assertEquals("6", news.intent.getStringExtra("pageId"));
	}
}
