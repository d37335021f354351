/*
 * Checks a server for a newer version of the app. When one exists, it asks the user and downloads
 * the package, showing progress in a notification. inStart and inMenu each run the check on a new
 * thread with its own Looper: getInfo loads the server's JSON into UpdateConfig, and judgeVersion
 * compares versions. Accepting the dialog calls download, which runs FileDownloader on another
 * thread. Its progress messages go back to the handler field, which updates the notification and
 * adds an install intent once the full size is reached. After a dialog is dismissed, the check
 * thread's loop ends with a delay.
 */
package com.fenvatro.updateInterface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenvatro.c2012030311774.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateCheck {
	private static String TAG = "UpdateCheck";
	//下载器
	private FileDownloader loader;
	//通知栏
	private static NotificationManager notificationManager;
	/**
	 * Both static fields are set in download and read by handler, so handler's progress case
	 * relies on download having run first.
	 */
	private static Notification notification;
	private static final int NOTIFY_ID = 0; 
	// Handler更新下载状态
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries the downloaded size in its Bundle under "size"; what -1 means the
			// download threw an exception.
			case 1:
				notification.contentView.setProgressBar(R.id.progress,
				loader.getFileSize(), msg.getData().getInt("size"), false);
	   //设置显示的百分比
		   float num = (float) msg.getData().getInt("size") / loader.getFileSize();  
		   int result = (int)(num * 100);   
		   notification.contentView.setTextViewText(R.id.rate, result+"%");
				// Completion is detected only when the reported size equals the file size exactly.
				if (msg.getData().getInt("size") == loader.getFileSize()) {
					Toast.makeText(UpdateConfig.getContext(), "下载成功", Toast.LENGTH_LONG).show();
			        notification.icon = android.R.drawable.stat_sys_download_done;
			        notification.tickerText = "下载完成";  
			        notification.flags |= Notification.FLAG_AUTO_CANCEL;
			        notification.contentView.setTextViewText(R.id.fileName, UpdateConfig.getFileName()+"（点击安装更新）");

			     // 安装应用的Intent 
			        Intent intent = new Intent(Intent.ACTION_VIEW);
			        // Points to the appDownload folder that download was given as savedir, joined
			        // with the configured file name.
			        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/appDownload",UpdateConfig.getFileName())),"application/vnd.android.package-archive");

			     // 处理点击Notification的Intent
			        PendingIntent contentIntent = PendingIntent.getActivity(UpdateConfig.getContext(),0,
			        intent, 0);
			        notification.contentIntent = contentIntent;
				}
				// Notifying with the same id replaces the existing notification instead of adding
				// another.
				notificationManager.notify(NOTIFY_ID, notification);
				break;

			case -1:
				notificationManager.cancel(NOTIFY_ID);
				Toast.makeText(UpdateConfig.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * @param context 上下文
	 */
	public UpdateCheck(Context context){
		// Every dialog, toast and notification below reads its context back from UpdateConfig.
		UpdateConfig.setContext(context);
	}
	/**
	 * 读取post请求返回的json
	 * @throws Exception
	 */
	private void getInfo() throws Exception {
		// Expects a JSON array and reads only its first object; with an empty array, UpdateConfig
		// keeps its previous values. A missing key makes getString or getInt throw JSONException,
		// which reaches the caller.
		String json=PostUrl.sendPost("http://update.example/app/IUpdate", "PackageNames="+UpdateConfig.getPackageName());
		JSONArray jArray = new JSONArray(json);
		if (jArray.length()> 0) {
			JSONObject jObject = jArray.getJSONObject(0);
			UpdateConfig.setNewPackageName(jObject.getString("PackageNames"));
			UpdateConfig.setNewVersion(jObject.getInt("Version"));
			UpdateConfig.setNewVersionName(jObject.getString("VersionInformation"));
			UpdateConfig.setRemarks(jObject.getString("Remarks"));
			UpdateConfig.setFileName(jObject.getString("FileName"));
			UpdateConfig.setDownloadPath(jObject.getString("DownloadPath"));
		}
	}
	/**
	 * 判断服务器上是否有更新的版本
	 */
	private Boolean judgeVersion(){
		System.out.println("本地包名："+UpdateConfig.getPackageName());
		System.out.println("旧版本号："+UpdateConfig.getOldVersion());
		System.out.println("旧版本名："+UpdateConfig.getOldVersionName());
		System.out.println("服务器上的包名："+UpdateConfig.getNewPackageName());
		System.out.println("新版本号："+UpdateConfig.getNewVersion());
		System.out.println("新版本名："+UpdateConfig.getNewVersionName());
		System.out.println("备注信息："+UpdateConfig.getRemarks());
		System.out.println("另存名："+UpdateConfig.getFileName());    
		System.out.println("下载地址："+UpdateConfig.getDownloadPath());
		Boolean judge=false;
			   // An update is reported only if the server's package name is not the text "null"
			   // and its version number is strictly greater; equal versions give false.
			   if(!UpdateConfig.getNewPackageName().equals("null")){
                  if(UpdateConfig.getNewVersion()> UpdateConfig.getOldVersion()){
                	  judge=true;                   	
                  }
			   }
			   return judge;
	}
	/**
	 * 自动升级检查方法
	 */
	public void inStart(){
	new Thread() {
		public void run() {
			// Prepares a Looper so dialogs and Toasts can be created on this background thread;
			// Looper.loop at the end keeps the thread alive until quit is called.
			Looper.prepare();
			try{
		    getInfo();
			if(judgeVersion()){
              getNewApp();
		    }else{
		      // With nothing to show, quit is called before loop, so loop returns at once and the
		      // thread ends.
		      Looper.myLooper().quit();
		    }
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				Looper.myLooper().quit();
			}
			Looper.loop();
		}

		}.start();
	}
	/**
	 * 手动升级检查方法
	 */
	public void inMenu(){
		// The Toast is made on the calling thread, so inMenu needs a caller with a Looper, such as
		// the UI thread.
		Toast.makeText(UpdateConfig.getContext(), "正在检测更新，请稍候……", Toast.LENGTH_SHORT).show();
		new Thread() {
			public void run() {
				Looper.prepare();
				try{
			    getInfo();
				if(judgeVersion()){
	              getNewApp();
	            }else{            
	              notNewApp();
			    }
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					Toast.makeText(UpdateConfig.getContext(), "连接服务器失败，请稍候再试", Toast.LENGTH_SHORT).show();
					// Unlike inStart, the quit is delayed so the failure Toast made on this thread
					// still has time to show.
					quitLater();
				}	
				Looper.loop();
			}	
			}.start();
		}
	/**
	 * 在检查线程上稍候结束它的消息循环，先让提示和它的按钮弹出的Toast显示完
	 */
	private void quitLater() {
		// new Handler binds to the Looper of the thread calling quitLater, so the Runnable ends
		// that thread's loop after 5000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Looper.myLooper().quit();
			}
		}, 5000);
	}
	/**
	 * Shared by both dialogs, so dismissing either one, by a button or by cancel, schedules the
	 * end of the check thread's loop.
	 */
	private DialogInterface.OnDismissListener quitOnDismiss = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
			quitLater();
		}
	};
	//有新版本时弹出更新提示
	private void getNewApp() {
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本:");
		sb.append(UpdateConfig.getNewVersionName());
		sb.append(", 是否更新?");
		if(!UpdateConfig.getRemarks().equals("")||
				UpdateConfig.getRemarks().equals(null)){
			sb.append("\n更新内容：");
			sb.append(UpdateConfig.getRemarks());
		}
			Dialog updateDialog = new AlertDialog.Builder(UpdateConfig.getContext())
			.setTitle("更新提醒")
			.setMessage(sb.toString())
			.setPositiveButton("更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// When getIsFinished is false, only a Toast is shown and no second download
					// starts.
					if(UpdateConfig.getIsFinished()){
					dialog.cancel();	
					System.out.println(Environment.getExternalStorageState()+"------"+Environment.MEDIA_MOUNTED);
					// The package is saved under appDownload on external storage only when that
					// storage is mounted; the install intent in handler expects the file there.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File path = new File(Environment
								.getExternalStorageDirectory()+"/appDownload");
						download(UpdateConfig.getDownloadPath(), path);
					} else {
						Toast.makeText(UpdateConfig.getContext(), "SDCard不存在或者写保护", Toast.LENGTH_LONG).show();
					}
					}else{
						Toast.makeText(UpdateConfig.getContext(), "下载正在进行中，请稍后……", Toast.LENGTH_SHORT).show();    
					}
				}
			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			updateDialog.setOnDismissListener(quitOnDismiss);
			updateDialog.show();
	}
	//没有新版本时提示已是最新版本
	private void notNewApp() {
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本：");
		sb.append(UpdateConfig.getOldVersionName());
		sb.append("\n已经是最新版本！");
		Dialog updateDialog = new AlertDialog.Builder(UpdateConfig.getContext())
		.setTitle("温馨提示")
		.setMessage(sb.toString())
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();		
		updateDialog.setOnDismissListener(quitOnDismiss);
		updateDialog.show();
	}
	//执行下载操作
	private void download(String path,final File savedir) {
		try {
			// 取得NotificationManager对象     
			notificationManager = (NotificationManager)UpdateConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE); 
			//初始到状态栏的图标
			int icon = android.R.drawable.stat_sys_download;
			//状态栏显示的内容
			CharSequence tickerText = "开始下载";
			// 创建Notification对象
			long when = System.currentTimeMillis();
			// FLAG_NO_CLEAR keeps the notification in place until handler adds FLAG_AUTO_CANCEL at
			// completion.
			notification = new Notification(icon, tickerText, when);     
			notification.flags |= Notification.FLAG_NO_CLEAR;    
			// 定义Notification的各种属性      
			RemoteViews contentView = new RemoteViews(UpdateConfig.getContext().getPackageName(),
					R.layout.download_notification_layout);
			contentView.setTextViewText(R.id.fileName, UpdateConfig.getFileName());     
			notification.contentView = contentView;

			Intent intent = new Intent();
			// The click action starts as an empty Intent; at completion, handler replaces
			// contentIntent with the install intent.
			PendingIntent contentIntent =  PendingIntent.getActivity(UpdateConfig.getContext(),0,intent,0); 
			notification.contentIntent = contentIntent;
			// The loader is built before the progress bar is set, because its getFileSize supplies
			// the bar's maximum and the percentage divisor used in handler.
			loader = new FileDownloader(UpdateConfig.getContext(),path, savedir,1); 
			notification.contentView.setProgressBar(R.id.progress, loader.getFileSize(),
					0, false);  
			//把Notification传递给NotificationManager
			notificationManager.notify(NOTIFY_ID, notification);
			new Thread(new Runnable() { 
				public void run() {
					// Runs the transfer off this thread. Each size report becomes a what=1 Message
					// for handler, and any exception becomes what=-1, which cancels the
					// notification.
					try {loader.download(new DownloadProgressListener(){
						public void onDownloadSize(int size) {
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putInt("size", size);
							handler.sendMessage(msg);
						}});	
					} catch (Exception e1) {
						handler.obtainMessage(-1).sendToTarget();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(UpdateConfig.getContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
	}}}
