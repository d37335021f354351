/*
 * Plain stand-in for the Youmi ad SDK, which can't be had and is not rebuilt: it takes the calls
 * that the app makes and shows no ads.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {

	public static void init(Context context, String appId, String appSecret, int requestInterval,
			boolean testMode) {
	}
}
