/*
 * Checks the home screen's behaviour. At start it verifies the button listeners, the highlighted
 * button, the smaller text on a 240 by 320 screen and the update POST. It also covers the search
 * box building a Web address, the Web screen's link handling, back key and loading dialog, the
 * home button's toast, and the exit confirmations from the button, the back key and the menu.
 * Declining each confirmation leaves the screen running.
 */
package com.fenvatro.c2012030311774;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class XgllaActivityTest extends AppTest {

	private void checkStart(boolean small) throws Exception {
		XgllaActivity activity = Robolectric.setupActivity(XgllaActivity.class);
		// buttons is the activity's own array, read directly from the same package.
		for (int i = 0; i < activity.buttons.length; i++) {
			assertTrue(activity.buttons[i].hasOnClickListeners());
		}
		// buttons[7] starts out with its highlighted background.
		assertEquals(R.drawable.pc07_h, shadowOf(activity.buttons[7].getBackground()).getCreatedFromResId());
		// Only the 240 by 320 mdpi configuration should give button 1 a text size of 12 pixels.
		assertEquals(small, activity.buttons[1].getTextSize() == 12f);
		// The body is exactly PackageNames= followed by the package, as Pages records it.
		await(() -> pages.asked.contains("POST http://update.example/app/IUpdate PackageNames=com.fenvatro.c2012030311774"));
	}

	@Test
	public void startsWithMain2OnTheDefaultScreen() throws Exception {
		checkStart(false);
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp-mdpi")
	public void startsWithMainOn240By320() throws Exception {
		checkStart(true);
	}

	private Intent search(XgllaActivity activity, String text) {
		((EditText) activity.findViewById(R.id.et)).setText(text);
		// Returns the screen that the search button started.
		return click(activity, R.id.serch_button);
	}

	@Test
	public void searchOpensWebWithTheQuery() throws Exception {
		XgllaActivity activity = Robolectric.setupActivity(XgllaActivity.class);
		// A query of only spaces opens the site's front page instead of a search.
		assertEquals("http://app.appmaker.example", search(activity, "  ").getStringExtra("url"));
		Intent intent = search(activity, " 古城 a ");
		assertEquals(Web.class.getName(), intent.getComponent().getClassName());
		// The query is trimmed and UTF-8 URL-encoded, with a space as %20: " 古城 a " becomes
		// %E5%8F%A4%E5%9F%8E%20a.
		assertEquals("http://search.appmaker.example/se.action?key=%E5%8F%A4%E5%9F%8E%20a", intent.getStringExtra("url"));

		ActivityController<Web> controller = Robolectric.buildActivity(Web.class, intent).setup();
		Web web = controller.get();
		WebView webView = (WebView) web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(intent.getStringExtra("url"), shadow.getLastLoadedUrl());
		// The client returns true and loads the link in the same WebView.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://app.appmaker.example/next"));
		assertEquals("http://app.appmaker.example/next", shadow.getLastLoadedUrl());
		shadow.setCanGoBack(true);
		// With history present, the back key goes back in the WebView and the screen stays open.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(web.isFinishing());

		// leaving while a page loads closes its loading dialog
		shadow.getWebViewClient().onPageStarted(webView, "http://app.appmaker.example/next", null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The loading dialog must be closed by the screen's own teardown during pause, stop and
		// destroy.
		controller.pause().stop().destroy();
		assertFalse(loading.isShowing());
	}

	@Test
	public void homeButtonSaysItIsHome() throws Exception {
		XgllaActivity activity = Robolectric.setupActivity(XgllaActivity.class);
		click(activity, R.id.bottom_button1);
		// On the home screen the home button only shows this toast and starts nothing.
		assertEquals("你当前已在首页", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Checks the latest dialog's message and 确定 button, then presses the negative button and idles
	 * the looper so that the dismissal runs.
	 */
	private void checkExitDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitAsksFirst() throws Exception {
		XgllaActivity activity = Robolectric.setupActivity(XgllaActivity.class);
		click(activity, R.id.bottom_button5);
		checkExitDialog("你确定退出?");
		// The back key asks with its own wording.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		checkExitDialog("是否退出?");
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// On the home screen, item 3 is 退出.
		activity.onOptionsItemSelected(menu.getItem(3));
		checkExitDialog("您确定退出?");
		assertFalse(activity.isFinishing());
	}
}
