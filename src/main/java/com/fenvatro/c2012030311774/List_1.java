/*
 * Shows a scraped list of entries. The scraping settings come from the launching intent, the fetch
 * runs on a background thread through creatlist, and the result is bound to a ListView through
 * Myadapter on the UI thread. The intent's "number" value (bj) picks which of five bottom-bar
 * buttons is highlighted, which fetch form is used, and what tapping a row opens. A null or failed
 * fetch shows a network-error dialog whose button closes the activity. An options menu offers
 * points, offers, an update check and exit.
 */
package com.fenvatro.c2012030311774;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatro.adapter.Myadapter;
import com.fenvatro.createlist.creatlist;
import com.fenvatro.updateInterface.UpdateCheck;

import java.util.ArrayList;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class List_1 extends Activity implements OnClickListener{
	private String url;
	private String zhenze;
	private String start;
	private String pianma;
	private String end;
	/**
	 * Read from the "number" extra, defaulting to 0; 9 selects the two-argument fetch and the
	 * web-content row clicks, and values of 7 or more also choose a bottom button as bj - 7.
	 */
	private int bj;
	/**
	 * startNUM and endNUM come from the "s" and "d" extras and go, with the start and end markers,
	 * to the seven-argument fetch.
	 */
	private int startNUM;
	private int endNUM;
	private ListView myListView;
	private ImageView IV;
	private Button backButton;
	/**
	 * Parallel by index with buttonss and imageIds: slot i is a bottom-bar button, and imageIds[i]
	 * is the highlighted drawable it gets when it matches count.
	 */
	int[] buttonsIds = { R.id.bottom_button1, R.id.bottom_button2,
			R.id.bottom_button3, R.id.bottom_button4, R.id.bottom_button5 };
	Button[] buttonss = new Button[buttonsIds.length];
	int[] imageIds = { R.drawable.pc07_h, R.drawable.pc08_h, R.drawable.pc09_h,
			R.drawable.pc10_h, R.drawable.pc12_h, };
	int[] imageAfterIds = { R.drawable.pc07, R.drawable.pc08, R.drawable.pc09,
			R.drawable.pc10, R.drawable.pc12, };
	/**
	 * Set in onCreate to bj - 7, or 1 when bj is below 7; the row clicks in getmore branch on the
	 * values 1, 2 and 3.
	 */
	private int count;
	final int COMMON_DIALOG = 1;
	/**
	 * Main list; each String[] is read as [0] = link and [1] = title.
	 */
	ArrayList<String[]> ll = new ArrayList<String[]>();
	/**
	 * Replaced wholesale by each getmore call, and read by the row clicks that getmore installs.
	 */
	ArrayList<String[]> strV = new ArrayList<String[]>();// 存放加载更多内容

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	private UpdateCheck updateCheck = new UpdateCheck(List_1.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		// 获取想要解析的网址
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		zhenze = intent.getStringExtra("zhenze");
		start = intent.getStringExtra("start");
		pianma = intent.getStringExtra("pianma");
		end = intent.getStringExtra("end");
		bj = intent.getIntExtra("number", 0);
		startNUM = intent.getIntExtra("s", 0);
		endNUM = intent.getIntExtra("d", 0);
		// buttonss is filled only by addbuttons, so it must run before indexing. Example: bj 8
		// gives count 1 and highlights buttonss[1]; bj 10 gives count 3. The index must stay
		// within 0–4, so bj has to be 7 to 11 here.
		if (bj >= 7) {
			count = bj - 7;
			addbuttons();
			buttonss[count].setBackgroundResource(imageIds[count]);
		} else {
			// Below 7 no button is highlighted, and count is forced to 1 so getmore takes its
			// first branch.
			count = 1;
			addbuttons();
		}

		System.out.println("url" + url + "zhenze" + zhenze + "start" + start
				+ "end" + end + startNUM + endNUM);
		final ProgressDialog myProgressDialog = ProgressDialog.show(
				List_1.this, "请稍等", "正在加载数据..", false);
		// Back dismisses the progress dialog. Returning false leaves the key event unconsumed.
		myProgressDialog.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {

					myProgressDialog.dismiss();
				}
				return false;
			}
		});
		// The fetch runs off the UI thread, which gets the result or the error dialog through
		// handler, so the thread ends after the fetch.
		new Thread() {
			public void run() {
				try {
					// bj 9 passes only the URL and pattern; every other value also passes the
					// start and end markers, their counts and the encoding from the intent.
					if (bj == 9) {
						ll = creatlist.creatnewlistitem(url, zhenze);
					} else {
						ll = creatlist.creatnewlistitem(url, zhenze, start,
								startNUM, end, endNUM, pianma);
					}

					// A null result and an exception both end in the error dialog; only a non-null
					// list is handed to the UI thread through handler.
					if (ll == null) {
						handler.post(showError);
					} else {
						handler.post(listRunnable);
					}
				} catch (Exception e) {
					System.out.println("List");
					handler.post(showError);
				}
				// Reached on both the success and the failure path, so the spinner never outlives
				// the fetch.
				myProgressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Binds ll to the list. Rows react only when bj is 9: they open Content_web with the row's
	 * link encoded into a fixed helper URL and the row's title. For other bj values a tap does
	 * nothing.
	 */
	final Runnable listRunnable = new Runnable() {
		public void run() {
			myListView = (ListView) findViewById(R.id.hotel_list_2);// 指定listView

			myListView.setVerticalScrollBarEnabled(false);// 滚动条
			myListView.setAdapter(new Myadapter(List_1.this, ll,
					R.layout.list_item1, myListView));

			myListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (bj == 9) {
						Intent intent = new Intent();
						intent.setClass(List_1.this, Content_web.class);
						intent.putExtra("pictureId", 9);
						intent.putExtra(
								"url",
								"http://helper.vendor.example/html/GetAreaSource?id=TD_0_TR_3_TBODY_0_TABLE_0_TD_0_TR_0_TBODY_0_TABLE_0_TD_0_TR_0_TBODY_0_TABLE_2_BODY&removehref=true&RemoveScript=true&url="
										+ Uri.encode(ll.get(arg2)[0]));// 获得链接
						intent.putExtra("title", ll.get(arg2)[1]);// 获得标题
						startActivity(intent);
					}
				}
			});
		}
	};

	/**
	 * Shows the network error dialog on the main thread for a failed load.
	 */
	final Runnable showError = new Runnable() {
		public void run() {
			showDialog(COMMON_DIALOG);
		}
	};

	/**
	 * Builds only COMMON_DIALOG; any other id yields null. Its OK button finishes the activity, so
	 * a failed load always leaves the screen.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case COMMON_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("网络信号异常");
			builder.setMessage("请查看网络连接，请稍后再试...");
			builder.setPositiveButton("确定",
			// 为builder添加一个按钮
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							List_1.this.finish();
						}
					});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// 设置竖屏显示
		}
	}

	/**
	 * Must run after setContentView, since findViewById needs the inflated layout; it registers
	 * this activity as the click listener for all five buttons.
	 */
	public void addbuttons() {
		for (int i = 0; i < buttonsIds.length; i++) {
			buttonss[i] = (Button) findViewById(buttonsIds[i]);
			buttonss[i].setOnClickListener(this);
		}

	}

	/**
	 * Button 0 returns to XgllaActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities
	 * above it when it is already in the task. Buttons 1 and 3 open List with identical markers,
	 * except for the URL and a "number" of 8 or 10. Button 2 does nothing, and button 4 closes
	 * this screen.
	 */
	public void onClick(View v) {
		if (v == buttonss[0]) {
			Intent intent = new Intent();
			intent.setClass(List_1.this, XgllaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		if (v == buttonss[1]) {
			Intent intent = new Intent();
			intent.setClass(List_1.this, List.class);
			intent.putExtra("url",
					"http://www.news.example/xwzx/node_21.htm");
			intent.putExtra(
					"start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 8);
			startActivity(intent);

		}
		if (v == buttonss[2]) {

		}
		if (v == buttonss[3]) {
			Intent intent = new Intent();
			intent.setClass(List_1.this, List.class);
			intent.putExtra("url", "http://portal.example/zbdq/node_30.htm");
			intent.putExtra(
					"start",
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 10);
			startActivity(intent);

		}
		if (v == buttonss[4]) {
			finish();
		}

	}

	/**
	 * Fetches synchronously on the calling thread, always with utf-8, and then touches the
	 * ListView, so it must be called on the UI thread after listRunnable has set myListView. If
	 * the fetch throws, strV keeps its previous contents and is rebound anyway.
	 */
	public void getmore(String trueurl, String maban, String start, int s,
			String end, int d) {

		try {
			System.out.println("网址" + trueurl + "模板" + zhenze + "开始" + start
					+ "结束" + end);
			strV = creatlist.creatnewlistitem(trueurl, maban, start, s, end, d,
					"utf-8");
		} catch (Exception e) {
			showDialog(COMMON_DIALOG);
		}

		myListView.setAdapter(new Myadapter(List_1.this, strV,
				R.layout.list_item1, myListView));

		myListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Branches 1 and 2 are identical. A link containing ".." has every pair of
				// adjacent characters from the set -./^()[] removed and is appended to the host;
				// for example "../xwzx/a.htm" becomes "/xwzx/a.htm". Any other link is prefixed
				// with the section path. urlheader stays null for the ".." case.
				if (count == 1) {
					String headurl = null;
					Intent intent = new Intent();
					intent.setClass(List_1.this, Content.class);
					String urlString = strV.get(arg2)[0];
					if (strV.get(arg2)[0].indexOf("..") != -1) {
						urlString = urlString.replaceAll("([-./^()\\]\\[]){2}",
								"");
						intent.putExtra("url", "http://www.news.example" + urlString);
					} else {
						headurl = "http://www.news.example/xwzx/";
						intent.putExtra("url", headurl + urlString);

					}
					intent.putExtra("urlheader", headurl);
					intent.putExtra("start", "<div id=zoom>");
					intent.putExtra("end",
							"<td class=\"hei14\"><div align=\"right\">");
					intent.putExtra("zhenze", "<.*?>|&nbsp;|<[\\s\\S]*?>");
					intent.putExtra("pianma", "utf-8");
					intent.putExtra("title", strV.get(arg2)[1]);
					intent.putExtra("sign", 1);
					startActivity(intent);

				}
				if (count == 2) {
					String headurl = null;
					Intent intent = new Intent();
					intent.setClass(List_1.this, Content.class);
					String urlString = strV.get(arg2)[0];
					if (strV.get(arg2)[0].indexOf("..") != -1) {
						urlString = urlString.replaceAll("([-./^()\\]\\[]){2}",
								"");
						intent.putExtra("url", "http://www.news.example" + urlString);
					} else {
						headurl = "http://www.news.example/xwzx/";
						intent.putExtra("url", headurl + urlString);

					}
					intent.putExtra("urlheader", headurl);
					intent.putExtra("start", "<div id=zoom>");
					intent.putExtra("end",
							"<td class=\"hei14\"><div align=\"right\">");
					intent.putExtra("zhenze", "<.*?>|&nbsp;|<[\\s\\S]*?>");
					intent.putExtra("pianma", "utf-8");
					intent.putExtra("title", strV.get(arg2)[1]);
					intent.putExtra("sign", 1);
					startActivity(intent);

				}
				// Same rule as count 1, but it uses the portal host and section path.
				if (count == 3) {
					String headurl = null;
					Intent intent = new Intent();
					intent.setClass(List_1.this, Content.class);
					String urlString = strV.get(arg2)[0];
					if (strV.get(arg2)[0].indexOf("..") != -1) {
						urlString = urlString.replaceAll("([-./^()\\]\\[]){2}",
								"");
						intent.putExtra("url", "http://www.portal.example" + urlString);
					} else {
						headurl = "http://portal.example/zbdq/";
						intent.putExtra("url", headurl + urlString);

					}
					intent.putExtra("urlheader", headurl);
					intent.putExtra("start", "<div id=zoom>");
					intent.putExtra("end",
							"<td class=\"hei14\"><div align=\"right\">");
					intent.putExtra("zhenze", "<.*?>|&nbsp;|<[\\s\\S]*?>");
					intent.putExtra("pianma", "utf-8");
					intent.putExtra("title", strV.get(arg2)[1]);
					intent.putExtra("sign", 1);
					startActivity(intent);

				}

			}
		});

	}

	/****
	 * 加载下页的进程
	 ******/
	private class myRunnable implements Runnable {
		/**
		 * Holds the arguments for one getmore call. Because run updates the ListView and shows a
		 * Toast, it must be posted to a UI-thread handler, not run on a worker thread.
		 */
		private String start;
		private int s;
		private String end;
		private int d;
		private String trueurl;
		private String zhenze;
		private int sign;

		public myRunnable(String start, int s, String end, int d,
				String trueurl, String zhenze) {
			this.start = start;
			this.s = s;
			this.end = end;
			this.d = d;
			this.trueurl = trueurl;
			this.zhenze = zhenze;
		}

		@Override
		public void run() {
			getmore(trueurl, zhenze, start, s, end, d);
			Toast.makeText(List_1.this, "数据加载完成", Toast.LENGTH_SHORT).show();
		}

	}

//菜单
    private static final int MENU_POINTS = Menu.FIRST;
    /**
     * Menu ids run consecutively from Menu.FIRST so onOptionsItemSelected can tell the items
     * apart.
     */
    private static final int MENU_OFFERS = Menu.FIRST + 1;
    private static final int MENU_CHECK = Menu.FIRST + 2;
    private static final int MENU_EXIT = Menu.FIRST + 3;
    /**
     * Adds the four items with orders 1–4, which fixes their display order.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_POINTS, 1, R.string.fenvatro_menu_item1);
        menu.add(0, MENU_OFFERS, 2, R.string.fenvatro_menu_item2);
        menu.add(0, MENU_CHECK, 3, R.string.fenvatro_menu_item3);
        menu.add(0, MENU_EXIT, 4, R.string.fenvatro_back);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each item is matched by id. Points are queried from Youmi and shown in a message box, offers
     * open Youmi's list, the update check is delegated to updateCheck, and exit finishes the
     * activity. Every path still returns the superclass result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_POINTS) {
            // 查看积分
            int points = YoumiPointsManager.queryPoints(this);
            showMessageBox("查看积分", "您的积分是:" + points);

        } else if (item.getItemId() == MENU_OFFERS) {
            // 显示推荐列表
            YoumiOffersManager.showOffers(this, 0);

        } else if (item.getItemId() == MENU_CHECK) {
            // 检查更新
            updateCheck.inMenu();
        } else if (item.getItemId() == MENU_EXIT) {
        	// 退出
        	finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any exception while building or showing the box is swallowed, so a failure simply shows
     * nothing.
     */
    private void showMessageBox(String title, String msg) {
        try {
            new AlertDialog.Builder(this).setTitle(title).setMessage(msg).create().show();
        } catch (Exception e) {
        }

    }
}
