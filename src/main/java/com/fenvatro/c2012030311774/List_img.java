/*
 * Shows a grid of entries scraped from a web page, plus a bottom button bar and an options menu
 * that open other screens. onCreate reads the source URLs and match pattern from the launching
 * intent, shows a progress dialog and starts a worker thread that fills ll. On success the thread
 * posts r to the main-thread handler, which binds the grid adapter and its click handling; on a
 * null list or any exception it posts showError there, which shows COMMON_DIALOG, whose button
 * finishes the activity.
 * pictureId, taken from the "pictureId" extra, picks both which list builder runs and what a grid
 * click opens.
 */
package com.fenvatro.c2012030311774;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenvatro.adapter.FenvatroGridAdapter;
import com.fenvatro.createlist.creatlist;
import com.fenvatro.updateInterface.UpdateCheck;

import java.util.ArrayList;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class List_img extends Activity implements View.OnClickListener {

	private String url;
	private String url2;
	private String title;
	private String start;
	private String end;
	private String pianma;
	private String zhenze;
	private String afterencode;
	private int startNUM;
	private int endNUM;
	private int count;
	private int XML_Num;
	private int xml_sign;
	private ImageView imageView;
	private GridView gridView;
	private FenvatroGridAdapter myAdapter;
	final int COMMON_DIALOG=1;
	
	/**
	 * Rows from creatlist. The adapter takes each row's image from index 0 and its caption from
	 * index 2, and a click reads index 1 as the page link. The worker thread replaces the whole
	 * list before r runs.
	 */
	ArrayList<String[]> ll=new ArrayList<String[]>();
	/**
	 * Created during field setup on the main thread, so Runnables the worker thread posts here run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
    /**
     * Parallel to buttonss: slot i holds the view found for buttonsIds[i], and onClick tells the
     * buttons apart by that slot.
     */
    int[] buttonsIds=new int[]{R.id.bottom_button1,R.id.bottom_button2,R.id.bottom_button3,R.id.bottom_button4,R.id.bottom_button5};
	Button[] buttonss=new Button[buttonsIds.length];
	/**
	 * From the "pictureId" extra, default 1. A value of 3 selects the two-URL loader; 0, 1 and 2
	 * select a click target; any other value makes grid clicks do nothing.
	 */
	private int pictureId;
	private UpdateCheck updateCheck=new UpdateCheck(List_img.this);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.girdview);
	    Intent intent = getIntent();
		url = intent.getStringExtra("url");
		url2 = intent.getStringExtra("url2");
		zhenze = intent.getStringExtra("zhenze");
		start = intent.getStringExtra("start");
		title=intent.getStringExtra("title");
		end = intent.getStringExtra("end");
		pianma = intent.getStringExtra("pianma");
		xml_sign=intent.getIntExtra("xml_sign", 1);
		startNUM = intent.getIntExtra("s", 0);
		endNUM = intent.getIntExtra("d", 0);
		XML_Num=intent.getIntExtra("XML_NUM", 1);
		pictureId=intent.getIntExtra("pictureId", 1);
		System.out.println("url" + url + "zhenze" + zhenze + "start" + start
				+ "end" + end + startNUM + endNUM + afterencode);
		// The dialog is not cancelable, so the key listener below is the only way Back can close
		// it early. Returning false lets the key event carry on to normal handling.
		final ProgressDialog myProgressDialog = ProgressDialog.show(this,getString(R.string.fenvatro_dialog_title), getString(R.string.fenvatro_loadWeb),false);
		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myProgressDialog.dismiss();
				}
				return false;
			}
		});
        // Buttons are wired before loading starts, so the bottom bar works while the list is still
        // loading.
        addbutton();
		new Thread() {
			public void run() {
				try {
					// For 3, rows are built from both url and url2 with the same pattern; every
					// other value uses url alone.
					if (pictureId==3) {
						ll = creatlist.creatlistforthree_withtwourl(url, url2, zhenze);	
					}
					else{
					ll = creatlist.creatlistforthree(url, zhenze);
					}
					// A null list means nothing could be built and is handled the same way as an
					// exception.
					if (ll == null) {
						handler.post(showError);
					} else {
						handler.post(r);
					}
				} catch (Exception e) {
					System.out.println("List");
					handler.post(showError);
				}
				// Reached on success and on failure, so the progress dialog always closes once
				// loading ends.
				myProgressDialog.dismiss();
			}
		}.start();

	}
    /**
     * 监听底部按钮的点击事件.
     */
    public void addbutton(){
    	// The girdview layout must contain all five bottom_button ids, or findViewById returns
    	// null and setOnClickListener throws.
    	for(int i=0;i<buttonsIds.length;i++){
			buttonss[i]=(Button)findViewById(buttonsIds[i]);
			buttonss[i].setOnClickListener(this);
		}
   }
	/**
	 * Runs on the main thread through handler and only after ll holds the loaded rows.
	 */
	final Runnable r = new Runnable() {		
		public void run() {
			gridView = (GridView) findViewById(R.id.gridview);
			gridView.setVerticalScrollBarEnabled(false);
            // Maps views to row indices: tv1 shows index 2 and iv1 gets index 0. With XML_Num,
            // these tell FenvatroGridAdapter how to fill each cell.
            int[] textViewsID={R.id.tv1};
            int imageID=R.id.iv1;
            int[] textPosition={2};
            int imagePosition=0;
				myAdapter = new FenvatroGridAdapter(List_img.this,
						XML_Num, ll,imageID,imagePosition, textViewsID,textPosition,gridView);
				gridView.setAdapter(myAdapter);
				gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(
									AdapterView<?> parent, View v,
									int position, long id) {
								// Each case opens Content_web for the clicked row's link. Case 0
								// passes HTML start and end markers. Cases 1 and 2 wrap the link
								// as the url parameter of a page-tool address that removes scripts
								// and links. For example, row {img, "a.htm", "t"} under case 2
								// opens that address ending in "url=a.htm" with title "t".
								if(pictureId==0){
								Intent intent = new Intent();
								intent.setClass(List_img.this, Content_web.class);
								intent.putExtra("start", "<div class=\"bg\">");
								intent.putExtra("end", "<div class=\"con_left_ad2\">");
								intent.putExtra("url", ll.get(position)[1]);
								intent.putExtra("title", "地方特色");
								intent.putExtra("pictureId",0);
								startActivity(intent);
								}
								if(pictureId==1){
								Intent intent = new Intent();
								intent.setClass(List_img.this, Content_web.class);
								intent.putExtra("url", "http://pagetool.example/html/GetAreaSource?id=DIV_1_left_layer&removehref=true&RemoveScript=true&url="+Uri.encode(ll.get(position)[1]));
								intent.putExtra("pictureId",1);
								intent.putExtra("topPictureID", 2);
								startActivity(intent);
								}
								if(pictureId==2){
								Intent intent = new Intent();
								intent.setClass(List_img.this, Content_web.class);
								intent.putExtra("url", "http://pagetool.example/html/GetAreaSource?id=IMG_0_focusImg,DIV_11_DIV_0_d_hlistj,DIV_14_DIV_0_d_hlistj&removehref=true&RemoveScript=true&url="+Uri.encode(ll.get(position)[1]));
								intent.putExtra("pictureId",2);
								intent.putExtra("topPictureID", 2);
								intent.putExtra("title", ll.get(position)[2]);
								startActivity(intent);
								}
							}
					});
				
			}
	};
	/**
	 * Shows COMMON_DIALOG on the main thread for a failed load.
	 */
	final Runnable showError = new Runnable() {
		public void run() {
			showDialog(COMMON_DIALOG);
		}
	};
	 /**
	  * Only COMMON_DIALOG is built; any other id returns null.
	  */
	 protected Dialog onCreateDialog(int id) {
			Dialog dialog=null;
			switch(id) {
		 	    case COMMON_DIALOG:
	                AlertDialog.Builder builder=new AlertDialog.Builder(this);
	                builder.setIcon(android.R.drawable.ic_dialog_info);
	                builder.setTitle(R.string.fenvatro_dialog_title);
	                builder.setMessage(R.string.fenvatro_loadContent_error);         
	                builder.setPositiveButton(R.string.fenvatro_yes,new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
				         // Confirming the load error closes the screen, since it has nothing to
				         // show.
				         finish();
						}
					});
	                dialog=builder.create();
	                break;
	        }
	    return dialog;	    
	}
	/**
	 * Neither branch changes any state, so a rotation only reaches the superclass.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
		} else {// 竖屏
		}
	}
	/**
	 * Button 0 opens XgllaActivity with CLEAR_TOP, which drops the activities above it if it is
	 * already on the stack. Buttons 1 and 3 open List with start/end markers and s=d=1. Button 2
	 * opens List_1 without markers. Button 4 closes this screen.
	 */
	public void onClick(View v) {
		if(v==buttonss[0]){
			Intent intent2=new Intent();
			intent2.setClass(List_img.this, XgllaActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
		}
		if(v==buttonss[1]){
	        Intent intent = new Intent();
	        intent.setClass(List_img.this, List.class);
	        intent.putExtra("url", "http://news-site.example/xwzx/node_21.htm");
	        intent.putExtra("start", "<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
	        intent.putExtra("s", 1);
	        intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
	        intent.putExtra("d", 1);
	        intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
	        intent.putExtra("pianma", "utf-8");
	        intent.putExtra("number",8);
	        startActivity(intent);
		}
		if(v==buttonss[2]){
	        Intent intent = new Intent();
	        intent.setClass(List_img.this, List_1.class);
	        intent.putExtra("url", "http://pagetool.example/html/GetAreaSource?id=TABLE_1_TD_1_TR_1_TBODY_0_TABLE_0_TD_0_TR_1_TBODY_0_TABLE_2_BODY&removehref=false&removescript=true&url=http%3a%2f%2fnews-site.example%2fjksh%2fnode_28.htm");
	        intent.putExtra("zhenze", "<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</TD>.*?<TD.*?>.*?<DIV.*?>.*?</DIV>.*?</TD>.*?</TR>");
	        intent.putExtra("pianma", "utf-8");
	        intent.putExtra("number",9);
	        startActivity(intent);
		}
		if(v==buttonss[3]){
	        Intent intent = new Intent();
	        intent.setClass(List_img.this, List.class);
	        intent.putExtra("url", "http://travel-site.example/zbdq/node_30.htm");
	        intent.putExtra("start", "<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">");
	        intent.putExtra("s", 1);
	        intent.putExtra("end", "<div id=\"displaypagenum\" width=\"100%\">");
	        intent.putExtra("d", 1);
	        intent.putExtra("zhenze", "<a href=&need; .*?>&need;</a>");
	        intent.putExtra("pianma", "utf-8");
	        intent.putExtra("number",10);
	        startActivity(intent);
				
		}
		if(v==buttonss[4]){
			finish();
		}
	
	}

	/**
	 * Item ids checked in onOptionsItemSelected; the order argument in menu.add fixes the display
	 * order.
	 */
	final int menu1=1;
	final int menu2=2;
	final int menu3=3;
	final int menu4=4;
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(0, menu1, 1, R.string.fenvatro_menu_item1);
		menu.add(0, menu2, 2, R.string.fenvatro_menu_item2);
		menu.add(0, menu3, 3, R.string.fenvatro_menu_item3);
		menu.add(0, menu4, 4,R.string.fenvatro_back);
		return super.onCreateOptionsMenu(menu);
		}

		public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId()==menu1){
			// Reads the current points balance from the Youmi SDK and shows it in a plain message
			// dialog.
			int pointsBalance = YoumiPointsManager.queryPoints(List_img.this);
			showMessageBox("查看积分", "您的积分是:"+pointsBalance);
			}
		
		else if(item.getItemId()==menu2){
			// Opens the Youmi offers screen.
			YoumiOffersManager.showOffers(List_img.this,0);
			}
		else if(item.getItemId()==menu3){
			// Starts the update check built at field setup with this activity.
			updateCheck.inMenu();
			}
		else if(item.getItemId()==menu4){
			finish();
		}
		return super.onOptionsItemSelected(item);
		}
		/**
		 * Any exception from building or showing the dialog is swallowed, so a failure shows
		 * nothing and does not end the activity.
		 */
		private void showMessageBox(String title, String msg) {
			try {
				AlertDialog dlg = new AlertDialog.Builder(List_img.this)
						.setTitle(title).setMessage(msg).create();
				dlg.show();
			} catch (Exception e) {
			}
		}
}
