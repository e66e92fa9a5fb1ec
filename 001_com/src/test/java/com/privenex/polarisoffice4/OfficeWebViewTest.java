/*
 * Robolectric tests of OfficeWebView, which takes its title string id from key_web_title and its
 * page from key_web_url. The first test drives the WebView through its shadow: the loaded URL, the
 * client's link handling and the Back key; the second leaves the URL out.
 */
package com.privenex.polarisoffice4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privenex.polarisviewer4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen, as Settings opens the licence agreement. */
@RunWith(RobolectricTestRunner.class)
public class OfficeWebViewTest
{
	@Test
	public void showsThePageWithItsTitleKeepsLinksInsideAndBackGoesBack()
	{
		String page = RuntimeEnvironment.getApplication().getString(R.string.po_url_eula);
		// A second page beside the first, used as a link followed from it.
		String link = page.replace("eula.html", "terms.html");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeWebView.class)
				.putExtra("key_web_title", R.string.po_web_title_eula)
				.putExtra("key_web_url", page);
		OfficeWebView activity = Robolectric.buildActivity(OfficeWebView.class, intent).setup().get();
		// The WebView's shadow records loaded URLs, the client and goBack calls, so nothing is
		// fetched from the network.
		WebView web = activity.findViewById(R.id.cm_base_web_view);

		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.po_web_title_eula), ((TextView) activity.findViewById(R.id.cm_title_text)).getText().toString());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, page);
		// shouldOverrideUrlLoading must return true and load the link into the same WebView
		// itself, so the link stays on this screen.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());

		// Back walks the page history while there is one, then closes the screen
		shadowOf(web).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(web).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noAddressClosesTheScreen()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeWebView.class)
				.putExtra("key_web_title", R.string.po_web_title_eula);
		// Only create is run; without key_web_url the activity must finish there.
		OfficeWebView activity = Robolectric.buildActivity(OfficeWebView.class, intent).create().get();

		assertTrue(activity.isFinishing());
	}
}
