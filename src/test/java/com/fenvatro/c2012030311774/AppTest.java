package com.fenvatro.c2012030311774;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app under Robolectric with a local server for every web page, and stops the screens'
 * worker threads after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Pages pages;

	@Before
	public void startPages() throws Exception {
		pages = new Pages();
	}

	@After
	public void stopWorkers() throws Exception {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				looper.quitSafely();
				looper.getThread().join(5000);
			}
		}
		pages.stop();
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	static void await(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Fails unless this address was fetched, and off the main thread. */
	static void assertFetchedOffMain(String address) {
		assertNotNull(address, Pages.threads.get(address));
		assertNotSame(address, Looper.getMainLooper().getThread(), Pages.threads.get(address));
	}

	/** Waits until no thread but the main one is left in a message loop. */
	static void awaitWorkersEnded() throws Exception {
		await(() -> {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
					return false;
				}
			}
			return true;
		});
	}

	/** Waits for a dialog other than a loading one, and returns it. */
	static AlertDialog awaitAlert() throws Exception {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks the view with this id and returns the screen that it starts, or null. */
	static Intent click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
