/*
 * Downloads one file over HTTP into a directory. The constructor makes a first request only to
 * read the Content-Length. download makes a second request, streams the body into saveDir under
 * UpdateConfig's file name, reports the running byte count to the listener after each write, and
 * compares the total with the size read earlier. UpdateConfig's finished flag is false while
 * download runs and is set back in a finally block, so it returns to true on success and on
 * failure alike.
 */
package com.fenvatro.updateInterface;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器：创建时取得文件大小，download把文件保存为 saveDir/UpdateConfig.getFileName()
 */
public class FileDownloader {
	private String downloadUrl;
	private File saveDir;
	/**
	 * Length from the first response. It is always positive once construction succeeds, because
	 * zero or -1 (length unknown) throws.
	 */
	private int fileSize;

	/**
	 * @param threadNum 线程数，一个连接即可完成下载
	 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		HttpURLConnection conn = open();
		fileSize = conn.getContentLength();
		conn.disconnect();
		if (fileSize <= 0) {
			throw new IOException("无法获取文件大小");
		}
	}

	/**
	 * getResponseCode sends the request, so any status other than 200 fails here, before a caller
	 * can read the body.
	 */
	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("服务器返回 " + conn.getResponseCode());
		}
		return conn;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载文件，每写入一块就通过listener报告已下载的字节数；失败时抛出异常
	 */
	public void download(DownloadProgressListener listener) throws Exception {
		UpdateConfig.setIsFinished(false);
		try {
			saveDir.mkdirs();
			InputStream in = open().getInputStream();
			FileOutputStream out = new FileOutputStream(new File(saveDir, UpdateConfig.getFileName()));
			byte[] buffer = new byte[8192];
			int downloadSize = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloadSize += len;
				listener.onDownloadSize(downloadSize);
			}
			out.close();
			in.close();
			// A body of a different length than the constructor saw fails, e.g. 15000 bytes read
			// against 20000 expected.
			if (downloadSize != fileSize) {
				throw new IOException("文件下载不完整");
			}
		} finally {
			UpdateConfig.setIsFinished(true);
		}
	}
}
