/*
 * Runs the update flow against a fake update server. The server's JSON names a package, version,
 * file name and download address. With a newer version the home screen offers an update, and
 * accepting it downloads the APK under appDownload on external storage. Progress and the install
 * intent appear in a notification. Other cases cover a download that fails after the size check
 * and a menu check that finds the same version.
 */
package com.fenvatro.c2012030311774;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class UpdateCheckTest extends AppTest {
	static final String SERVER = "http://update.example/app/IUpdate";
	static final String APK = "http://update.example/app/guide.apk";
	/**
	 * 20000 bytes exceed two 8192-byte reads, so the download needs at least three reads and three
	 * progress reports.
	 */
	byte[] apk = new byte[20000];

	@Before
	public void sdCard() {
		// Each test starts with external storage marked as mounted, where the download is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (int i = 0; i < apk.length; i++) {
			// Byte i holds i mod 256, so a lost or reordered chunk fails the array comparison.
			apk[i] = (byte) i;
		}
	}

	/**
	 * A one-entry JSON array in which version n is named 1.n, e.g. version(2) gives 1.2.
	 */
	static String version(int version) {
		return "[{\"PackageNames\":\"com.fenvatro.c2012030311774\",\"Version\":" + version + ",\"VersionInformation\":\"1." + version
				+ "\",\"Remarks\":\"修复问题\",\"FileName\":\"guide.apk\",\"DownloadPath\":\"" + APK + "\"}]";
	}

	/** Starts the app with a newer version on the server and presses 更新. */
	private XgllaActivity update() throws Exception {
		// The home screen checks for updates as it starts, so the reply must be served before
		// setup.
		pages.put(SERVER, version(2));
		XgllaActivity activity = Robolectric.setupActivity(XgllaActivity.class);
		AlertDialog dialog = awaitAlert();
		assertEquals("发现新版本:1.2, 是否更新?\n更新内容：修复问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return activity;
	}

	private static ShadowNotificationManager notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void newerVersionOnStartDownloadsAndOffersToInstall() throws Exception {
		pages.put(APK, apk);
		XgllaActivity activity = update();
		final ShadowNotificationManager manager = notifications(activity);
		// Notification id 0 carries the download. The test waits for its completion ticker, which
		// follows the last write.
		await(() -> manager.getNotification(0) != null && "下载完成".equals(manager.getNotification(0).tickerText));
		// The file lands in appDownload under the FileName from the JSON.
		File file = new File(Environment.getExternalStorageDirectory() + "/appDownload", "guide.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		Notification notification = manager.getNotification(0);
		// Inflates the notification's RemoteViews so that their text and progress can be read.
		View view = notification.contentView.apply(activity, null);
		assertEquals("guide.apk（点击安装更新）", ((TextView) view.findViewById(R.id.fileName)).getText().toString());
		assertEquals("100%", ((TextView) view.findViewById(R.id.rate)).getText().toString());
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
		// The bar counts bytes, so 100% means max and progress are both the file length.
		assertEquals(apk.length, progress.getMax());
		assertEquals(apk.length, progress.getProgress());
		// Tapping the notification opens the saved file through ACTION_VIEW with the APK MIME
		// type.
		Intent install = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failedDownloadCancelsTheNotification() throws Exception {
		// The file is served once, then 500 from then on. The constructor's size request gets the
		// file, so download's second request gets 500 and fails.
		pages.put(APK, apk, null);
		final ShadowNotificationManager manager = notifications(update());
		await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed download's notification is removed, leaving none.
		assertEquals(0, manager.size());
	}

	@Test
	public void sameVersionFromTheMenuIsTheLatest() throws Exception {
		// Version 1 matches the installed version number, so the check reports no update.
		pages.put(SERVER, version(1));
		XgllaActivity activity = Robolectric.setupActivity(XgllaActivity.class);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Item 2 is 版本更新, which runs the same check on demand.
		activity.onOptionsItemSelected(menu.getItem(2));
		// The message shows the installed version name, not the server's.
		assertEquals("当前版本：1.0\n已经是最新版本！", shadowOf(awaitAlert()).getMessage().toString());
	}
}
