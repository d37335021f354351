/*
 * Shows a web page in a full-screen, portrait WebView, loading the address from the intent's "url"
 * extra and keeping every followed link inside the same view. A chrome client feeds page progress
 * into the window progress bar, and a view client opens one shared loading dialog on the first
 * page start and posts its cancellation through the handler five seconds later; onDestroy drops a
 * pending cancellation and closes the dialog. The back key walks the WebView history before
 * leaving the activity. An options menu offers points, offers, update checking and closing, and
 * the bottom buttons open other screens.
 */
package com.fenvatro.c2012030311774;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fenvatro.updateInterface.UpdateCheck;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class Web extends Activity implements View.OnClickListener {
	private final Activity activity = this;
	private WebView webView;
	private Button homeButton,backButton;
	/**
	 * Parallel to buttonss: slot i holds the view found for buttonsIds[i], and onClick tells
	 * buttons apart by comparing references against these slots, so the order here decides which
	 * action each button gets.
	 */
	int[] buttonsIds = { R.id.bottom_button1, R.id.bottom_button2,
			R.id.bottom_button3, R.id.bottom_button4, R.id.bottom_button5 };

	Button[] buttonss = new Button[buttonsIds.length];
	/**
	 * Built during field initialisation, before onCreate runs; only the third menu item uses it.
	 */
	private UpdateCheck updateCheck=new UpdateCheck(this);
	
	// 方向改变时调用
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			}
			if(newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO){
			}
		}
		
		/*****方向固定***/
		protected void onResume() {
			 super.onResume();
			 // Runs on every resume, so the screen is forced back to portrait each time; the
			 // request is made only when the current setting differs.
			 if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
		}
			
	WebChromeClient wcc = new WebChromeClient() {
		public void onProgressChanged(WebView view, int progress) {
			// The chrome client reports 0 to 100, while the window progress bar runs from 0 to
			// 10000, so 45 becomes 4500; this needs FEATURE_PROGRESS to be requested in onCreate.
			activity.setProgress(progress * 100);
			if (progress == 100) {
				activity.setTitle(R.string.app_name);
			}
		}
	};
	/**
	 * Created lazily by onPageStarted and never set back to null in this class, so the dialog is
	 * shown for the first page only and later starts reuse the same instance.
	 */
	private ProgressDialog myProgressDialog;
	// 延时关闭加载对话框
	private Handler handler = new Handler();
	/**
	 * Posted by onPageStarted to close the loading dialog five seconds after a page begins.
	 */
	private Runnable r = new Runnable() {
		public void run() {
			myProgressDialog.cancel();
		}
	};

	WebViewClient wvc = new WebViewClient() {
		private boolean cancelOnFinish = false;

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView
			// instead of passing the link to another app.
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			if (cancelOnFinish) {
				myProgressDialog.cancel();
			}
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (myProgressDialog == null) {
				myProgressDialog = ProgressDialog.show(Web.this, "提示",
						"加载中，请稍后......", true);
			}
			// Each page start posts its own cancel 5000 ms later, and earlier posts are not
			// removed, so several cancels can be queued for one dialog.
			handler.postDelayed(r, 5000);
			super.onPageStarted(view, url, favicon);

		}

	};

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(r);
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 全屏
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏

		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		 getWindow().setSoftInputMode(
                 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// setContentView must come after requestFeature(FEATURE_PROGRESS), because window features
		// have to be requested before any content is added.
		setContentView(R.layout.web);
		addbutton();

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setJavaScriptEnabled(true);// 设置网页支持JavaScript操作
		webView.getSettings().setSupportZoom(true); // 设置是否支持缩放(一般默认true)
		webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		webView.setWebChromeClient(wcc);
		webView.setWebViewClient(wvc);		
		// Callers supply the page address in the "url" extra, as XgllaActivity's search button
		// does.
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
		
	}

	
	/**********监听返回按钮*************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history steps one page back and consumes the key; with no history, or for any
		// other key, the default handling runs, and for back that closes the activity.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/*********菜单*********/
	public void addbutton() {

		// findViewById only finds these ids if they are in the layout set in onCreate; a missing
		// id leaves a null slot and the listener call fails.
		for (int i = 0; i < buttonsIds.length; i++) {
			buttonss[i] = (Button) findViewById(buttonsIds[i]);
			buttonss[i].setOnClickListener(this);
		}

	}
	
	public void onClick(View v) {

		// The first three buttons either open the main screen or start List with a page address,
		// "start" and "end" HTML markers, int flags "s" and "d", a "zhenze" pattern holding &need;
		// markers, the "utf-8" charset in "pianma", and a "number" value that differs per button.
		if (v == buttonss[0]) {
			Intent intent = new Intent();
			intent.setClass(this, XgllaActivity.class);
			this.startActivity(intent);

		}

		if (v == buttonss[1]) {

			Intent intent = new Intent();
			intent.setClass(this, List.class);

			intent.putExtra("url",
					"http://www.shangri-lanews.com/xwzx/node_21.htm");

			intent.putExtra("start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 8);
			this.startActivity(intent);

		}
		
	
		
		if (v == buttonss[2]) {

			Intent intent = new Intent();
			intent.setClass(this, List.class);

			intent.putExtra("url",
					"http://www.shangri-lanews.com/jksh/node_28.htm");

			intent.putExtra("start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 9);
			this.startActivity(intent);

		}
		
		if (v == buttonss[3]) {

			Intent intent = new Intent();
			intent.setClass(this, List.class);

			intent.putExtra("url",
					"http://xgll.com.cn/zbdq/node_30.htm");

			intent.putExtra("start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 10);
			this.startActivity(intent);

		}

		// 关闭当前页面
		if (v == buttonss[4]) {
			this.finish();
		}
		
	}
	
	// 有米菜单
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The ids FIRST to FIRST+3 are the values onOptionsItemSelected compares against, so
			// both methods have to change together.
			menu.add(Menu.NONE, Menu.FIRST, 1, R.string.fenvatro_menu_item1);//查看积分
			menu.add(Menu.NONE, Menu.FIRST + 1, 2, R.string.fenvatro_menu_item2);//查看推荐
			menu.add(Menu.NONE, Menu.FIRST + 2, 3, R.string.fenvatro_menu_item3);//版本更新
			menu.add(Menu.NONE, Menu.FIRST + 3, 4, R.string.fenvatro_back);//返回
			
			return super.onCreateOptionsMenu(menu);
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if(item.getItemId()==Menu.FIRST){
				// The current point total is read synchronously and shown in a plain dialog.
				int point=YoumiPointsManager.queryPoints(this);
				showMessageBox("查看积分","您的积分是:"+point);
				
			}else if(item.getItemId()==Menu.FIRST + 1){
				
				YoumiOffersManager.showOffers(this,0);
			}else if(item.getItemId()==Menu.FIRST + 2){
				updateCheck.inMenu();
			}else if(item.getItemId()==Menu.FIRST + 3){	
				finish();
			}
			// The super result is returned after this class's own handling, whichever item was
			// chosen.
			return super.onOptionsItemSelected(item);
		}
		
		//定义 消息盒子公用函数。
		private void showMessageBox(String title, String msg) {
			// Any exception from building or showing the dialog is caught and dropped, so the
			// caller carries on with no message shown.
			try {
				new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
						.create().show();
			} catch (Exception e) {
			}
		}
}
