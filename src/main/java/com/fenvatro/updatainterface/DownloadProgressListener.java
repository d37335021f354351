package com.fenvatro.updatainterface;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
