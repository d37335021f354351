/*
 * Activity that shows one article scraped from a web page. onCreate reads the page URL, cut
 * markers, extraction pattern, charset and title from the Intent. A worker thread then fetches the
 * text through creatlist, strips markup leftovers with regular expressions, and posts r to the
 * main-thread handler, or shows the error dialog on failure. r fills the title and body and starts
 * myrunable on a worker thread, which finds the first image path with a pattern chosen by sign,
 * downloads it under urlheader and posts it back to be shown with rounded corners. onClick maps
 * the bottom buttons to other lists or to closing, and the options menu covers points, offers,
 * update check and exit.
 */
package com.fenvatro.c2012030311774;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.createlist.creatlist;
import com.fenvatro.updateInterface.UpdateCheck;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import lst.resolution.GetSource;

import net.youmi.android.AdManager;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class Content extends Activity implements View.OnClickListener {
	private TextView Title, TV;
	private ImageView IV;
	private String sourceString;
	private String url, title, start, end, zhenze, pianma, urlheader, trueurl;
	private Boolean ye;
	private int sign;
	/**
	 * The handler is created during construction on the main thread, so runnables the worker posts
	 * to it run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * The order of these ids fixes which buttonss index onClick tests for each button.
	 */
	int[] buttonsIds = { R.id.bottom_button1, R.id.bottom_button2,
			R.id.bottom_button3, R.id.bottom_button4, R.id.bottom_button5

	};
	private ArrayList<String[]> arrayList = new ArrayList<String[]>();
	Button[] buttonss = new Button[buttonsIds.length];
	/**
	 * The id passed to showDialog and matched in onCreateDialog.
	 */
	final int COMMON_DIALOG = 1;
	/**
	 * Page counter for datacontrol: page 1 is the one onCreate loads, and each call fetches the
	 * next number.
	 */
	private int count = 1;
	private LinearLayout llLayout;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private View MoreView;
	private ScrollView scrollview;
	private UpdateCheck updateCheck = new UpdateCheck(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AdManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", 31, false);
		setContentView(R.layout.content);
		addbutton();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		start = intent.getStringExtra("start");
		end = intent.getStringExtra("end");
		zhenze = intent.getStringExtra("zhenze");
		pianma = intent.getStringExtra("pianma");
		title = intent.getStringExtra("title");
		urlheader = intent.getStringExtra("urlheader");
		// sign selects which image pattern myrunable uses; it defaults to 1 when the extra is
		// missing.
		sign = intent.getIntExtra("sign", 1);
		System.out.println("url地址" + url + "开始" + start + "结束" + end
				+ "painma" + pianma);
		final ProgressDialog myProgressDialog = ProgressDialog.show(this,
				"请稍等", "数据正在加载中", false);
		// Back dismisses the dialog, and returning false lets the key event continue to default
		// handling.
		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myProgressDialog.dismiss();
				}
				return false;
			}
		});

		new Thread() {
			public void run() {
				try {
					// collapse whitespace and strip entities, page markers and toolbar labels
					sourceString = creatlist.getcontentString2(url, start, end,zhenze, pianma)
							.replaceAll("\\s{2,}", "\n")
							.replaceFirst("\\s{1,}", "\n\n")
							.replaceAll("&ldquo;|&rdquo;|&mdash;|&middot;|&hellip;|&lsquo;|&rsquo;", "")
							.replaceAll("([-+*/^()|\\]\\[])1([-+*/^()|\\]\\[]).*?([-+*/^()|\\]\\[])2([-+*/^()|\\]\\[])", "")
							.replaceAll("【.*?大.*?中.*?小.*?】|【.*?收藏.*?】|【.*?打印.*?】","").replaceAll("/enpproperty-->", "")
							.replaceAll("上一页|下一页", "");

					// An empty result, like any exception during fetch or cleanup, shows the error
					// dialog, and its button finishes the activity.
					if (sourceString == null | sourceString.equals("")) {
						handler.post(showError);
					} else {
						handler.post(r);
					}

				} catch (Exception e) {
					handler.post(showError);
				}
				// The dialog is dismissed after either outcome, including the exception path.
				myProgressDialog.dismiss();

			}
		}.start();
	}

	/**
	 * Runs on the main thread and assigns TV here, so datacontrol depends on r having run first.
	 */
	Runnable r = new Runnable() {

		public void run() {
			Title = (TextView) findViewById(R.id.content_title);
			TV = (TextView) findViewById(R.id.content_text);
			IV = (ImageView) findViewById(R.id.content_img);
			Title.setText("   " + title + "\n");
			// The leading full-width spaces indent the first paragraph of the body.
			TV.setText("\u3000\u3000          " + sourceString);
			new Thread(new myrunable(IV, sign)).start();
		}
	};

	/**
	 * Shows the network error dialog on the main thread for a failed load.
	 */
	Runnable showError = new Runnable() {
		public void run() {
			showDialog(COMMON_DIALOG);
		}
	};

	/**
	 * Builds the network-error alert for COMMON_DIALOG, whose OK button closes the activity; any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case COMMON_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("网络信号异常");
			builder.setMessage("对不起，获取数据出了问题...");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			dialog = builder.create();
			break;
		}
		return dialog;

	}

	/**
	 * Appends the next page of the article. trueurl is url without ".shtml"; it increments count
	 * and fetches trueurl + "-" + count + ".shtml", so with count at 1 the first call reads
	 * trueurl-2.shtml. The text goes through the same cleanup as onCreate and is appended to
	 * sourceString for display. mProgressBar,
	 * mTextView and TV must already be set, and the fetch runs on the calling thread.
	 */
	public void datacontrol() {
		
		trueurl = url.replaceFirst("\\.shtml$", "");
		System.out.println("点击之前的COUNT"+count);
		count++;
		System.out.println("点击之后的COUNT"+count);
		System.out.println("抓取的网址"+trueurl+"-"+count+".shtml");
		String nextPage = creatlist.getcontentString2(trueurl+"-"+count+".shtml", start, end,zhenze, pianma)
				.replaceAll("\\s{2,}", "\n")
				.replaceFirst("\\s{1,}", "\n\n")
				.replaceAll("&ldquo;|&rdquo;|&mdash;|&middot;|&hellip;|&lsquo;|&rsquo;|", "")
				.replaceAll("([-+*/^()|\\]\\[])1([-+*/^()|\\]\\[]).*?([-+*/^()|\\]\\[])2([-+*/^()|\\]\\[])", "")
				.replaceAll("【.*?大.*?中.*?小.*?】|【.*?收藏.*?】|【.*?打印.*?】", "");
		sourceString += nextPage;
		TV.setText("\u3000\u3000          " + sourceString);
		mProgressBar.setVisibility(View.GONE);
		// mTextView is made visible again only when the page just read contains the next-page label.
		if (  isnextpage(trueurl+"-"+count+".shtml") ) {

			mTextView.setVisibility(View.VISIBLE);
		}
		Toast.makeText(this, "数据加载完成", Toast.LENGTH_LONG).show();
	}

	/**
	 * Loads the article's lead image on its own thread, and posts the view updates to handler, so
	 * they run on the main thread.
	 */
	private class myrunable implements Runnable {
		ImageView IV;
		int sign;

		public myrunable(ImageView IV, int sign) {
			this.IV = IV;
			this.sign = sign;
		}

		public void run() {

			// Each sign value pairs an img pattern with the start and end markers of one site
			// layout's content block. &need; marks the captured path, which is relative, so
			// urlheader is prefixed below.
			if (sign == 1)
				arrayList = creatlist
						.creatlistitemforone(
								url,
								"<img .*? src=\"../../&need;\".*?/>",
								"<td height=\"615\" valign=\"top\"><div align=\"left\" class=\"hei14\">",
								1, "<td class=\"hei14\">", 1, "utf-8");
			if (sign == 2)
				arrayList = creatlist
						.creatlistitemforone(url,
								"<img .*? src=\"../../../&need;\".*?>",
								"<div id=\"content_content\">", 1,
								"<div id=\"web_share\">", 1, "utf-8");
			// Only the first matched image is shown; with no match, IV keeps its layout
			// visibility.
			if (arrayList != null && arrayList.size() != 0) {
				URL imageURL;
				try {
					imageURL = new URL(urlheader + arrayList.get(0)[0]);
					URLConnection conn = imageURL.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					is.close();
					// The corners are rounded with a radius of 5.5 pixels.
					final Bitmap round = getRoundedCornerBitmapSecond(bm, 5.5f);
					handler.post(new Runnable() {
						public void run() {
							IV.setVisibility(View.VISIBLE);
							IV.setImageBitmap(round);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
   
	/**
	 * Looks up the five bottom buttons in buttonsIds order and routes their clicks to onClick.
	 */
	public void addbutton() {

		for (int i = 0; i < buttonsIds.length; i++) {
			buttonss[i] = (Button) findViewById(buttonsIds[i]);
			buttonss[i].setOnClickListener(this);

		}
	}

	/**
	 * Downloads the page at url with the charset in pianma, passing 50 through to GetSource, and
	 * reports whether its text contains the label 下一页.
	 */
	public boolean isnextpage(String url) {

		GetSource gs = new GetSource();		
		String sourceString = gs.getSource(url, pianma, 50);
		return sourceString.indexOf("下一页") != -1;

	}

	/**
	 * Buttons are matched by identity against buttonss, so addbutton must have run first. Index 0
	 * returns to XgllaActivity and clears the activities above it. Indexes 1 and 3 open List with
	 * a site URL, cut markers and link pattern, index 2 opens List_1 through the area-extract
	 * service, and index 4 closes this screen.
	 */
	public void onClick(View v) {
		if (v == buttonss[0]) {

			Intent intent = new Intent();
			intent.setClass(Content.this, XgllaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
		if (v == buttonss[1]) {
			Intent intent = new Intent();
			intent.setClass(Content.this, List.class);
			intent.putExtra("url", "http://news.example/xwzx/node_21.htm");
			intent.putExtra("start","<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
			intent.putExtra("s", 1);
			intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
			intent.putExtra("d", 1);
			intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 8);
	
			startActivity(intent);

		}

		if (v == buttonss[2]) {
			Intent intent = new Intent();
			intent.setClass(Content.this, List_1.class);
			intent
					.putExtra(
							"url",
							"http://service.example/html/GetAreaSource?id=TABLE_1_TD_1_TR_1_TBODY_0_TABLE_0_TD_0_TR_1_TBODY_0_TABLE_2_BODY&removehref=false&removescript=true&url=http%3a%2f%2fnews.example%2fjksh%2fnode_28.htm");
			intent.putExtra("zhenze",
					"<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</TD>.*?<TD.*?>.*?<DIV.*?>.*?</DIV>.*?</TD>.*?</TR>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 9);
			startActivity(intent);
		}
		if (v == buttonss[3]) {
			Intent intent = new Intent();
			intent.setClass(Content.this, List.class);
			intent.putExtra("url", "http://portal.example/zbdq/node_30.htm");
			intent.putExtra("start",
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
	 * Paints an opaque rounded rectangle on a transparent ARGB_8888 bitmap of the same size, then
	 * draws the source with SRC_IN. Only pixels inside the rectangle keep the source colour, so
	 * the corners stay transparent, and the paint colour serves only as coverage. bitmap must be
	 * non-null; a failed decode in myrunable throws here and is caught there.
	 */
	public static Bitmap getRoundedCornerBitmapSecond(Bitmap bitmap,
			float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids Menu.FIRST to FIRST+3 are matched in onOptionsItemSelected, and the fourth
		// argument sets their display order.
		menu.add(Menu.NONE, Menu.FIRST, 1, R.string.fenvatro_menu_item1);
		menu.add(Menu.NONE,Menu.FIRST+1,2,R.string.fenvatro_menu_item2);
		menu.add(Menu.NONE,Menu.FIRST+2,3,R.string.fenvatro_menu_item3);
		menu.add(Menu.NONE,Menu.FIRST+3,4,R.string.fenvatro_back);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST)
		{
			// Shows the points balance reported by YoumiPointsManager in an alert.
			int point = YoumiPointsManager.queryPoints(this);
			showMessageBox("查看积分","您的积分是:" + point);
		}
		else if (item.getItemId() == Menu.FIRST + 1)
		{
			YoumiOffersManager.showOffers(this, 0);
		}
		else if (item.getItemId() == Menu.FIRST + 2)
		{	
			updateCheck.inMenu();
		}
		else if (item.getItemId() ==Menu.FIRST + 3)
		{
			
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Any error from building or showing the alert is swallowed, so a failed dialog never
	 * interrupts the menu action.
	 */
	private void showMessageBox(String title, String msg) {
		try {
			new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.create().show();
		} catch (Exception e) {
		}

	}

}
