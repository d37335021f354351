/*
 * Callback through which a download reports its progress as an int size.
 */
package com.fenvatro.updateInterface;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
