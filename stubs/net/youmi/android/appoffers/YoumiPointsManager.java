/*
 * Plain stand-in for the Youmi points SDK, which can't be had and is not rebuilt: it answers as for
 * an unpaid user, who has no points.
 */
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiPointsManager {

	public static int queryPoints(Context context) {
		return 0;
	}
}
