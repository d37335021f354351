/*
 * Shows one news article. It reads the source address, cut markers, title and layout codes from
 * the launching Intent, then fetches the page on a background thread through creatlist while a
 * progress dialog is up. That thread posts either r, which renders the HTML in a WebView, or
 * showError, whose dialog closes the activity; the shared handler makes both run on the main
 * thread. pictureId picks both the fetch method and the HTML edits made before display. Five
 * bottom buttons and an options menu go to other lists, points, offers, update checks or back.
 */
package com.fenvatro.c2012030311774;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvatro.createlist.creatlist;
import com.fenvatro.updateInterface.UpdateCheck;

import net.youmi.android.AdManager;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

/*新闻资讯，点击列表项之后的内容页面*/
public class Content_web extends Activity implements View.OnClickListener { //定义一个内容页面的类

	/**
	 * Looked up only inside r, so it stays null until content has loaded successfully.
	 */
	private WebView webView;
	/**
	 * Created during field initialisation on the main thread, so runnables posted from the worker
	 * thread run where views may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Filled from Intent extras in onCreate; an extra that is absent leaves the field null.
	 */
	private String start, end, title, url, zhenze, pianma,toptitle;
	/**
	 * Written by the worker thread, then read and rewritten by r on the main thread after
	 * handler.post.
	 */
	private String sourceString;//用来接收从内容填充进来的东西
	private int picturenum,topPictureID;
	private ImageView imageView;
	private Button backButton;
	/**
	 * Defaults to 0 when the extra is missing, which selects the utf-8 fetch path.
	 */
	private int pictureId;
	/**
	 * Id handed to showDialog and matched in onCreateDialog; both must use this same value.
	 */
	final int COMMON_DIALOG = 1;//这个是用来处理弹出窗口的

	/**
	 * Parallel to buttonss: buttonss[i] holds the view for buttonsIds[i], and onClick tells
	 * buttons apart by that index.
	 */
	int buttonsIds[] = { R.id.bottom_button1, R.id.bottom_button2,
			R.id.bottom_button3, R.id.bottom_button4, R.id.bottom_button5 };
	Button buttonss[] = new Button[buttonsIds.length];

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化广告接口
		AdManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", 31, false);

		// Must come before addbutton, because findViewById only finds the buttons once this layout
		// is set.
		setContentView(R.layout.web);//加载这个布局
		addbutton();

		Intent intent = getIntent();//获取上一个页面传递过来的各种参数。
								//start和end是截取的开始和结束的字符串。
								//zhenze是正则表达式
		// 取值url
		url = intent.getStringExtra("url");
		
		start = intent.getStringExtra("start");
		// 取值end
		end = intent.getStringExtra("end");
		// 取值zhenze
		zhenze = intent.getStringExtra("zhenze");
		// 取值pianma
		pianma = intent.getStringExtra("pianma");
		// 取值title
		title = intent.getStringExtra("title");
		//取值newstitle
		toptitle = intent.getStringExtra("newstitle");

		// 取值pictureId和topPictureID
		pictureId = intent.getIntExtra("pictureId", 0);
		// Only matters together with pictureId == 1, both on the fetch path and in r.
		topPictureID = intent.getIntExtra("topPictureID", 0);

		System.out.println("url地址" + url + "开始"+start +"结束"+ end+"painma"+pianma);
		
		 //加载提示框
		final ProgressDialog myProgressDialog = ProgressDialog.show(this,getString(R.string.fenvatro_dialog_title), getString(R.string.fenvatro_loadWeb), false);
		//按返回键时关闭提示框
		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key dismisses the dialog; returning false leaves the event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) 
				myProgressDialog.dismiss();
				return false;
			}
		});

		// 创建一个网络请求根据url,start,end...返回内容
		new Thread() {
			@Override
			public void run() {
				//这个方法不要在主线程中进行调用，因为会出现主线程阻塞，导致程序无法显示！
					try {
						//根据pictureId和topPictureID判断要使用 creatlist的哪个方法来抓取页面。
						if (pictureId == 0) {
							// Cuts the text between start and end, decoding it as utf-8.
							sourceString = creatlist.getcontentString(url,start, end, "", "utf-8");
						} else if (pictureId == 1 && topPictureID ==1){
							// Same cut with gbk decoding. For example, pictureId 1 with
							// topPictureID 0 skips this branch and goes to getcontentString2.
							sourceString = creatlist.getcontentString(url,start, end, "", "gbk");
						}
						else {
							//抓取网站的地址
							sourceString = creatlist.getcontentString2(url);
							System.out.println(sourceString);	
						}
						//返回页面异常处理  
						if (sourceString == null | (sourceString.equals("")))
							handler.post(showError);// 当出现异常时候就在主线程中调用COMMON_DIALOG窗口
						else { 
							//将内容显示，这个在下面定义的，pictureId你也可以理解为不同网站内容的风格。
							handler.post(r);//回调名为r的Runnable。r里面有把页面装填进来的方法
						}
					} catch (Exception e) {
						// Any exception during fetching shows the same error dialog as an empty
						// result.
						handler.post(showError);
					}
				// Runs after either runnable has been posted, whatever the outcome.
				myProgressDialog.dismiss();
			}
		}.start();//启动线程

	}
	
	//显示底部的五个按钮
	public void addbutton()
	{
		// Assumes every id in buttonsIds exists in the web layout; a missing one makes
		// findViewById return null here.
		for (int i = 0; i < buttonsIds.length; i++) {
			buttonss[i] = (Button) findViewById(buttonsIds[i]);
			buttonss[i].setOnClickListener(this);
		}
	}

	//内容抓取完成后在主线程中把内容显示到webView上
	Runnable r = new Runnable() {
		@Override
		public void run() {
			// Settings are applied on each run of r, just before loading.
			webView = (WebView) findViewById(R.id.webview);
			//常规屏幕宽度，这个估计是用来控制 内容页面文字图片显示大小的
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webView.getSettings().setJavaScriptEnabled(true); // 是否支持js
			webView.getSettings().setSupportZoom(true);//是否支持缩放 
			webView.getSettings().setBuiltInZoomControls(true);//显示缩放按钮
			// String.valueOf turns a null title into the text "null"; htmlEncode escapes
			// characters such as < and & so the title cannot inject markup.
			String heading = TextUtils.htmlEncode(String.valueOf(title));
			
		//根据pictureId处理内容，部分情况在内容首位添加标题
			if (pictureId == 1 && topPictureID == 1) {
				System.out.println(title);
				// Prepends the escaped title as a heading for the gbk source.
				sourceString = "<h1>"+ heading + "</h1><br>"+sourceString;
			}
			if (pictureId == 2) {
				// For layout 2, every occurrence of that phrase is removed before the heading is
				// added.
				sourceString = sourceString.replaceAll("查看详情", "");
				sourceString = "<h1>"+ heading + "</h1><br>"+sourceString;
			}
			if (pictureId == 4) {
				// Non-greedy patterns delete each TABLE block, including ones spanning lines
				// through [\s\S], plus LI elements and any unclosed LI start tags.
				sourceString = sourceString.replaceAll("<TABLE[\\s\\S]*?>[\\s\\S]*?</TABLE>|<LI.*?>.*?</LI>|<LI.*?>", "");
			}
			
			if (pictureId == 9) {
				sourceString = "<h1>"+ heading + "</h1><br>"+sourceString;
			}
			
			//设置网页文本的编码格式
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			//把这个方法内容放到内容页面上面去。
			webView.loadDataWithBaseURL("about:blank",sourceString, "text/html",
					"utf-8", null); //参数一为文档中相对路径的基准“地址”，参数二，为实际要加装的数据，参数三，是这个数据的mime类型。参数四，数据的编码
			}							
	};
	
	//在主线程中弹出网络异常对话框
	Runnable showError = new Runnable() {
		@Override
		public void run() {
			// showDialog builds the dialog through onCreateDialog the first time, then reuses it.
			showDialog(COMMON_DIALOG);
		}
	};

	// 弹出提示框，这个方法是在网络请求URL，遇到异常的时候调用的对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case COMMON_DIALOG: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.fenvatro_dialog_title);
			builder.setMessage(R.string.fenvatro_loadContent_error);
			builder.setPositiveButton(R.string.fenvatro_yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closes the article page once the load failure is acknowledged.
							finish();
						}
					});
			dialog = builder.create();
			break;
		}
		default:
			break;
		}
		// Returns null for any id other than COMMON_DIALOG.
		return dialog;
	}
	//设置按钮监听器
	@Override
	public void onClick(View v) {
		
		if (v == buttonss[0]) {
			Intent intent = new Intent();
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing XgllaActivity and removes the
			// activities above it instead of stacking a new copy.
			intent.setClass(this, XgllaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
		if (v == buttonss[1]) {
			Intent intent = new Intent();
			// List receives the cut markers, link pattern and encoding; number identifies the
			// source, 8 here and 10 for the fourth button.
			intent.setClass(this, List.class);
			intent.putExtra("url", "http://www.portal-one.example/xwzx/node_21.htm");
			intent.putExtra("start","<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 8);
			this.startActivity(intent);
		}
		if (v == buttonss[2]) {
			String zhenze = "<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</TD>.*?<TD.*?>.*?<DIV.*?>.*?</DIV>.*?</TD>.*?</TR>";
			Intent intent = new Intent();
			// List_1 gets only a pattern and no start or end markers; the url points at a helper
			// service that returns one area of the page.
			intent.setClass(this, List_1.class);
			intent.putExtra("url","http://helper.builder.example/html/GetAreaSource?id=TABLE_1_TD_1_TR_1_TBODY_0_TABLE_0_TD_0_TR_1_TBODY_0_TABLE_2_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.portal-one.example%2fjksh%2fnode_28.htm");
			intent.putExtra("zhenze", zhenze);// 指定需要的内容
			intent.putExtra("pianma", "utf-8");// 指定网站的编码格式
			intent.putExtra("number", 9);
			this.startActivity(intent);
		}
		if (v == buttonss[3]) {
			Intent intent = new Intent();
			intent.setClass(this, List.class);
			intent.putExtra("url", "http://portal-two.example/zbdq/node_30.htm");
			intent.putExtra("start","<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 10);
			this.startActivity(intent);
		}
		if (v == buttonss[4]) {
			//使用finish这个结束当前页面
			finish();
		}
	}

	// End 监听器

	/*
	 * 创建系统菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 to 4 are what onOptionsItemSelected compares against.
		menu.add(0, 1, 1, R.string.fenvatro_menu_item1);
		menu.add(0, 2, 2, R.string.fenvatro_menu_item2);
		menu.add(0, 3, 3, R.string.fenvatro_menu_item3);
		menu.add(0, 4, 4, R.string.fenvatro_back);
		return super.onCreateOptionsMenu(menu);
	}
	
	/*
	 * 系统菜单点击事件响应
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
            // 查询积分
            int pointTotal = YoumiPointsManager.queryPoints(this);
            // Shows the point total that YoumiPointsManager returns for this context.
            showMessageBox("查看积分", "您的积分是:" + pointTotal);
    } else if (item.getItemId() == 2) {
            YoumiOffersManager.showOffers(this, 0);
    } else if (item.getItemId() == 3) {
            // 检测更新
           updateCheck.inMenu();
    }else if (item.getItemId() == 4) {
        finish();
}

		// Always defers to the superclass, so the selection is reported as not consumed here.
		return super.onOptionsItemSelected(item);
	}

	 /**
	  * Click listener that simply closes the activity.
	  */
	 public class backbutton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	

	private void showMessageBox(String aTitle, String aMessage) {
	    try {
	            // Any exception while building or showing the box is swallowed, so a failure shows
	            // nothing.
	            new AlertDialog.Builder(this).setTitle(aTitle).setMessage(aMessage).create().show();
	    } catch (Exception e) {
	    }
	}
	
	//升级是用的
	private UpdateCheck updateCheck = new UpdateCheck(this);

	
}
