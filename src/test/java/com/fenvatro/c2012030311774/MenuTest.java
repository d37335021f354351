/*
 * Checks the options menu on every screen. Each screen is opened with an address the local server
 * has no page for. The test expects four items in a fixed order, shows the points dialog and runs
 * the update item. With no update answer served, that ends in the connection-failure toast. The
 * last item closes every screen except the home one.
 */
package com.fenvatro.c2012030311774;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

	@Test
	public void everyScreenHasPointsOffersUpdateAndBack() throws Exception {
		Class<?>[] screens = { XgllaActivity.class, List.class, List_1.class, List_img.class, Content.class, Content_web.class, Web.class };
		for (Class<?> screen : screens) {
			ShadowAlertDialog.reset();
			ShadowToast.reset();
			Activity activity = start(screen.asSubclass(Activity.class), new Intent().putExtra("url", "http://missing.example/"));
			// Web and the home screen show no load-failure dialog here, so only the other screens
			// wait for one before their menu is built.
			if (screen != Web.class && screen != XgllaActivity.class) {
				// the page is missing: wait for the load to end in its dialog
				awaitAlert();
			}
			RoboMenu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			String[] titles = { "查看积分", "查看推荐", "版本更新", screen == XgllaActivity.class ? "退出" : "返回" };
			for (int i = 0; i < titles.length; i++) {
				assertEquals(titles[i], menu.getItem(i).getTitle().toString());
			}
			activity.onOptionsItemSelected(menu.getItem(0));
			// Points start at 0 in a fresh test. The dialog is read straight after selection, with
			// no waiting.
			assertEquals("您的积分是:0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			activity.onOptionsItemSelected(menu.getItem(1));
			activity.onOptionsItemSelected(menu.getItem(2));
			await(() -> "连接服务器失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
			// On the home screen the fourth item is 退出, which asks for confirmation first, so
			// finishing is checked only on the other screens.
			if (screen != XgllaActivity.class) {
				activity.onOptionsItemSelected(menu.getItem(3));
				assertTrue(screen.getName(), activity.isFinishing());
			}
		}
	}
}
