/*
 * Main menu screen: it picks one of two layouts by exact screen resolution, binds twelve buttons,
 * marks the home button, and starts an update check when it is created. Each content button starts
 * a list, image-list, content or web screen and passes the source address and parsing extras that
 * screen expects, while the search button builds a query address for Web. The exit button, the
 * back key and the last menu item all show a confirmation dialog whose positive button ends the
 * whole process with System.exit(0). onKeyDown consumes every key, so the menu key has to open the
 * options menu itself.
 */
package com.fenvatro.c2012030311774;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatro.updateInterface.UpdateCheck;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class XgllaActivity extends Activity implements View.OnClickListener {

	/**
	 * The position decides the role: index 0 is search, 1 to 6 are the content buttons, and 7 to
	 * 11 are the bottom bar, with index 7 the home button highlighted in onCreate.
	 */
	int[] buttonsID = { R.id.serch_button, R.id.button1, R.id.button2,
			R.id.button3, R.id.button4, R.id.button5, R.id.button6,
			R.id.bottom_button1, R.id.bottom_button2, R.id.bottom_button3,
			R.id.bottom_button4, R.id.bottom_button5 };

	Button[] buttons = new Button[buttonsID.length];
	/**
	 * Created at field initialisation; onCreate calls its start check, and the third menu item
	 * calls its menu check.
	 */
	private UpdateCheck updateCheck=new UpdateCheck(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up before anything else so that the points and offers calls in the menu have an
		// initialised manager.
		YoumiOffersManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
		 //以下为适配代码 
	       DisplayMetrics dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        int widthPixels=dm.widthPixels;  
	        int heightPixels=dm.heightPixels;   
	        // The resolution string uses the form width*height, so a 240 by 320 display gives
	        // "240*320" and selects main, while any other, such as "480*800", selects main2; both
	        // layouts must contain all twelve button ids.
	        resolution = "" + widthPixels + "*" + heightPixels;
	      if(resolution.equals("240*320")){
	         setContentView(R.layout.main);
	      }
	      else{
	    	  setContentView(R.layout.main2);
	      }

		// This has to follow setContentView, because findViewById only searches the layout that
		// has already been set.
		addbutton();

		// Index 7 is bottom_button1, the home button, which is given its highlighted background
		// because this screen is home.
		buttons[7].setBackgroundResource(R.drawable.pc07_h);
		
		//启动时检测
		updateCheck.inStart();
		
	}
	/**
	 * Holds the resolution string built in onCreate; it is read only there to choose the layout.
	 */
	private String resolution;
	public void addbutton() {

		for (int i = 0; i < buttonsID.length; i++) {
			buttons[i] = (Button) findViewById(buttonsID[i]);
			buttons[i].setOnClickListener(this);
		}

	}

	public void onClick(View v) {

		// 搜索小香格里拉的提问信息
		if (v == buttons[0]) {

			EditText et = (EditText) findViewById(R.id.et);
			String trueurl = null;

			// A blank or all-space entry opens the fixed start page; otherwise the trimmed text is
			// URL-encoded into the query, so "a b" is sent as "a%20b".
			if (et.getText().toString().trim().equals("")) {
				trueurl = "http://app.appmaker.example";

			} else {

				trueurl = "http://search.appmaker.example/se.action?key="
						+ Uri.encode(et.getText().toString().trim());

			}
			Intent intent = new Intent();
			// Web reads this "url" extra in its onCreate and loads it directly.
			intent.setClass(this, Web.class);
			intent.putExtra("url", trueurl);
			this.startActivity(intent);
		}

		// 图片综合列表
		if (v == buttons[1]) {

			Intent intent = new Intent();
			// The image-list screen receives the address, a "zhenze" pattern whose &need; markers
			// sit where the image, link and title appear, a "pictureId" of 1, and the row layout
			// id in "XML_NUM".
			intent.setClass(this, List_img.class);

			intent.putExtra(
					"url",
					"http://helper.appmaker.example/html/GetAreaSource?id=DIV_1_i1l_layer&removehref=false&removescript=true&url=http%3a%2f%2fwww.ly234.com%2fspots%2fxianggelila.html");

			intent.putExtra("zhenze",
					"<IMG.*? src=\"&need;\".*?>.*?</A>.*?</TD>.*?</TR>.*?</TBODY>.*?</TABLE>.*?<A.*? href=\"&need;\".*?>&need;</A>");
			intent.putExtra("pictureId", 1);
			intent.putExtra("XML_NUM", R.layout.grid_row);
			this.startActivity(intent);

		}

		// 图片酒店列表

		if (v == buttons[2]) {

			Intent intent = new Intent();
			intent.setClass(this, List_img.class);

			intent.putExtra(
					"url",
					"http://helper.appmaker.example/html/GetAreaSource?id=hotelList&removehref=false&removescript=true&url=http%3a%2f%2fhotel.elong.com%2fcity%2fXianggelila-0C2506-hotels%2f");

			intent.putExtra("zhenze",
					" <IMG.*? src=\"&need;\".*?>.*?</A>.*?</DIV>.*?<DIV.*?>.*?<A.*?>.*?</A>.*?</DIV>.*?<DIV.*?>.*?</DIV>.*?</DIV>.*?<DIV.*?>.*?<DIV.*?>.*?<A.*?>.*?<SPAN.*?>.*?</SPAN>.*?</A>.*?<H2.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>");
			intent.putExtra("pictureId", 2);
			intent.putExtra("XML_NUM", R.layout.grid_row);
			this.startActivity(intent);

		}

		// 美食页面

		if (v == buttons[3]) {

			Intent intent = new Intent();
			// The content screen gets an address, a "pictureId" of 3 and the row layout, but no
			// "zhenze" pattern, unlike the two image lists.
			intent.setClass(this, Content_web.class);
			intent.putExtra(
					"url",
					"http://helper.appmaker.example/html/GetAreaSource?id=H1_2_DIV_22_DIV_20_BODY,DIV_0_DIV_0_DIV_4_DIV_22_DIV_20_BODY,DIV_1_DIV_4_DIV_22_DIV_20_BODY&removehref=true&RemoveScript=true&url=http%3a%2f%2flvyou.baidu.com%2fscene%2fview%2f6adad1b88617eee55d1d01f4%3fmodule%3ddining%23food6");

			intent.putExtra("pictureId", 3);
			intent.putExtra("XML_NUM", R.layout.grid_row);
			this.startActivity(intent);

		}

		// 文字游玩格列
		if (v == buttons[4]) {

			Intent intent = new Intent();
			// The List extras match those used by Web's bottom buttons; only the address and
			// "number" (4, 5, 6 here) change between buttons 4, 5 and 6.
			intent.setClass(this, List.class);

			intent.putExtra("url", "http://www.xgll.com.cn/nmtd/node_32.htm");

			intent.putExtra("start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 4);
			this.startActivity(intent);

		}

		if (v == buttons[5]) {

			Intent intent = new Intent();
			intent.setClass(this, List.class);

			intent.putExtra("url", "http://www.xgll.com.cn/mlgz/node_25.htm");

			intent.putExtra("start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 5);
			this.startActivity(intent);

		}

		if (v == buttons[6]) {

			Intent intent = new Intent();
			intent.setClass(this, List.class);

			intent.putExtra("url", "http://www.xgll.com.cn/fc/node_34.htm");

			intent.putExtra("start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 6);
			this.startActivity(intent);

		}

		// 首页，屏蔽
		if (v == buttons[7]) {
			// The home button is the current screen, so it starts no activity.
			Toast.makeText(this, "你当前已在首页", Toast.LENGTH_LONG).show();
		}

		// 底部列表页面
		if (v == buttons[8]) {

			// The same List request as Web's second bottom button, with "number" 8.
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

		if (v == buttons[9]) {

			Intent intent = new Intent();
			// Unlike Web's matching button, this opens List_1 and passes no "start", "end", "s" or
			// "d" extras, only the address, the pattern, the charset and "number" 9.
			intent.setClass(this, List_1.class);

			intent.putExtra(
					"url",
					"http://helper.appmaker.example/html/GetAreaSource?id=TABLE_1_TD_1_TR_1_TBODY_0_TABLE_0_TD_0_TR_1_TBODY_0_TABLE_2_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.shangri-lanews.com%2fjksh%2fnode_28.htm");

			intent.putExtra("zhenze",
					"<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</TD>.*?<TD.*?>.*?<DIV.*?>.*?</DIV>.*?</TD>.*?</TR>");
			intent.putExtra("pianma", "utf-8");
			// 标识界面
			intent.putExtra("number", 9);
			this.startActivity(intent);

		}

		if (v == buttons[10]) {

			Intent intent = new Intent();
			intent.setClass(this, List.class);

			intent.putExtra("url", "http://xgll.com.cn/zbdq/node_30.htm");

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

		// 完全退出程序。
		if (v == buttons[11]) {

			// The positive button ends the whole process, not just this activity, and the negative
			// button only closes the dialog.
			new AlertDialog.Builder(this)
					.setMessage("你确定退出?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();

		}

	}

	/**
	 * Back shows the exit confirmation instead of closing the activity, and the menu key opens the
	 * options menu directly because this method bypasses the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setMessage("是否退出?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();

		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		}

		// Returning true for every key code marks all keys as handled, so no key reaches the
		// superclass handling.
		return true;
	}
	

	// 有米菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids FIRST to FIRST+3 must match the checks in onOptionsItemSelected; the fourth item
		// here is exit rather than Web's back item.
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.fenvatro_menu_item1);//查看积分
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, R.string.fenvatro_menu_item2);//查看推荐
		menu.add(Menu.NONE, Menu.FIRST + 2, 3, R.string.fenvatro_menu_item3);//版本更新
		menu.add(Menu.NONE, Menu.FIRST + 3, 4, R.string.fenvatro_exit);//退出
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			int point = YoumiPointsManager.queryPoints(this);
			showMessageBox("查看积分", "您的积分是:" + point);

		} else if (item.getItemId() == Menu.FIRST + 1) {

			YoumiOffersManager.showOffers(this,
					0);
		} else if (item.getItemId() == Menu.FIRST + 2) {
			updateCheck.inMenu();
		} else if (item.getItemId() == Menu.FIRST + 3) {
			// The same exit confirmation as the bottom exit button and the back key, with
			// System.exit(0) on confirm.
			new AlertDialog.Builder(this)
			.setMessage("您确定退出?")
			.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
			int which){
			System.exit(0);
			}
			}).setNegativeButton("取消",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
			int which){
			dialog.cancel();
			}
			}).show();
		}
		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	// 定义 消息盒子公用函数。
	private void showMessageBox(String title, String msg) {
		// Any exception while building or showing the dialog is caught and ignored, so a failure
		// shows no message and does not reach the menu handler.
		try {
			new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.create().show();
		} catch (Exception e) {
		}
	}

}
