/*
 * Holds the update check's state in static fields shared across the process. setContext must run
 * before any package lookup. The installed version is read fresh from the package manager on each
 * call, while the newer version's name, number, remarks, file name and download path are stored by
 * whoever parses the server's reply. FileDownloader clears the isFinished flag while a download
 * runs and sets it again when the download ends.
 */
package com.fenvatro.updateInterface;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 升级检查的状态：上下文、本机安装的版本和服务器返回的新版本信息
 */
public class UpdateConfig {
	private static Context context;
	private static String NewPackageName;
	private static int NewVersion;
	private static String NewVersionName;
	private static String Remarks;
	private static String FileName;
	private static String DownloadPath;
	//没有下载在进行时为true
	private static boolean isFinished = true;

	public static void setContext(Context c) {
		context = c;
	}
	public static Context getContext() {
		return context;
	}
	public static String getPackageName() {
		// Throws NullPointerException if setContext has not been called yet.
		return context.getPackageName();
	}
	//本机安装的版本信息，读取失败时为null
	private static PackageInfo getPackageInfo() {
		try {
			// Flags 0 asks only for the basic package fields, which include versionCode and
			// versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
	public static int getOldVersion() {
		PackageInfo info = getPackageInfo();
		// -1 stands for "could not read", since versionCode itself cannot be reported.
		return info == null ? -1 : info.versionCode;
	}
	public static String getOldVersionName() {
		PackageInfo info = getPackageInfo();
		// Falls back to "" rather than null, so callers can build message text without a null
		// check.
		return info == null ? "" : info.versionName;
	}
	public static String getNewPackageName() {
		return NewPackageName;
	}
	public static void setNewPackageName(String newPackageName) {
		NewPackageName = newPackageName;
	}
	public static int getNewVersion() {
		return NewVersion;
	}
	public static void setNewVersion(int newVersion) {
		NewVersion = newVersion;
	}
	public static String getNewVersionName() {
		return NewVersionName;
	}
	public static void setNewVersionName(String newVersionName) {
		NewVersionName = newVersionName;
	}
	public static String getRemarks() {
		return Remarks;
	}
	public static void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public static String getFileName() {
		return FileName;
	}
	public static void setFileName(String fileName) {
		FileName = fileName;
	}
	public static String getDownloadPath() {
		return DownloadPath;
	}
	public static void setDownloadPath(String downloadPath) {
		DownloadPath = downloadPath;
	}
	public static boolean getIsFinished() {
		return isFinished;
	}
	public static void setIsFinished(boolean finished) {
		isFinished = finished;
	}
}
