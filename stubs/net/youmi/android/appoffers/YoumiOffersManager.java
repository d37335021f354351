/*
 * Plain stand-in for the Youmi offers SDK, which can't be had and is not rebuilt: it takes the
 * calls that the app makes and has no offers to show.
 */
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiOffersManager {

	public static void init(Context context, String appId, String appSecret) {
	}

	public static void showOffers(Context context, int type) {
	}
}
