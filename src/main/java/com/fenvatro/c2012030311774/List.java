/*
 * Shows a scrollable list of article links scraped from a web page, then opens a chosen article in
 * Content. onCreate reads the page address, pattern, markers and charset from the intent extras,
 * fetches the items with creatlist on a worker thread, and posts r to the main-thread handler,
 * which binds Myadapter and the item click routing. The "number" extra (bj) decides which bottom
 * button is highlighted and how a clicked item's link is turned into a full address. Bottom
 * buttons 1 and 3 reload the list in place through myRunnable and getmore on a worker thread, and
 * the reloading tab then drives the routing. The options menu offers a points query, an offers wall, an update check and close.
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
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

public class List extends Activity implements View.OnClickListener{
	private ImageView IV;
	private ListView myListView;

	private String url,zhenze,start,pianma,end;
	/**
	 * bj holds the "number" extra that drives the routing; count is the index in buttonss of the
	 * button currently shown as selected.
	 */
	private int bj,s,d,count;
	private Button backButton;
	/**
	 * These three arrays are parallel by index: button i shows imageIds[i] while selected and
	 * imageAfterIds[i] otherwise.
	 */
	int[] buttonsIds = { R.id.bottom_button1,
			R.id.bottom_button2, R.id.bottom_button3,
			R.id.bottom_button4, R.id.bottom_button5 };
	Button[] buttonss = new Button[buttonsIds.length];// 声明按钮对象数组 
	int[] imageIds = { R.drawable.pc07_h, R.drawable.pc08_h,
			R.drawable.pc09_h, R.drawable.pc10_h, R.drawable.pc12_h };// 按下的图片 
	int[] imageAfterIds = { R.drawable.pc07,R.drawable.pc08,
			R.drawable.pc09, R.drawable.pc10,R.drawable.pc12 };// 抬起的图片
	/**
	 * Dialog id passed to showDialog and built in onCreateDialog.
	 */
	final int COMMON_DIALOG = 1;
	/**
	 * Each item is a String[] whose [0] is the link and [1] the title, as the click handlers read
	 * them; ll holds the first load and strV holds a tab reload.
	 */
	ArrayList<String[]>ll= new ArrayList<String[]>();
	ArrayList<String[]> strV= new ArrayList<String[]>();
	/**
	 * Taken from the "s" and "d" extras and passed through to creatnewlistitem beside the start
	 * and end markers.
	 */
	private int startNUM,endNUM;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.list); 
		myListView = (ListView) findViewById(R.id.hotel_list_2);
		Intent intent=getIntent();
		url=intent.getStringExtra("url");
		zhenze=intent.getStringExtra("zhenze");
		start=intent.getStringExtra("start");
		pianma=intent.getStringExtra("pianma");
		end=intent.getStringExtra("end");
		// Defaults to 0 when the extra is missing, which falls into the else branch below.
		bj=intent.getIntExtra("number", 0);
		startNUM=intent.getIntExtra("s", 0);
		endNUM=intent.getIntExtra("d",0);
		// For bj 7 to 11, count = bj - 7 maps onto button indices 0 to 4, e.g. bj 9 gives count 2
		// and highlights the third button; bj must not exceed 11. addbuttons has to run first
		// because buttonss is empty until it fills it.
		if(bj>=7){
			count=bj-7;
			addbuttons();
			buttonss[count].setBackgroundResource(imageIds[count]);
		}//根据进入类型来设置当前选中的按钮
		else {
			// For lower bj values the second button is recorded as current, but its background is
			// left unchanged here.
			count = 1;
			addbuttons();
		}
	    System.out.println("url"+url+"zhenze"+zhenze+"start"+start+"end"+end+startNUM+endNUM);   
	    final ProgressDialog myProgressDialog = ProgressDialog.show(List.this, "请稍等",
	     		"正在加载数据..", false);
		// Back dismisses the progress dialog; returning false leaves the key event unconsumed.
		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myProgressDialog.dismiss();
				}
				return false;
			}
			
		});
	     // The fetch runs off the main thread; only r, posted through handler, touches the views.
	     new Thread() {
	    	 public void run() {
	    		 try{
	    			 // bj 9 uses the overload that takes only the address and pattern; every other
	    			 // value also passes the markers, their numbers and the charset.
	    			 if(bj==9){
	    				 ll = creatlist.creatnewlistitem(url, zhenze);
	    			 }else{
	    				 ll = creatlist.creatnewlistitem(url, zhenze, start,startNUM,end,endNUM, pianma);
	    			 }
	    			 // A null result and a thrown exception both lead to the same network error
	    			 // dialog, whose button closes the activity.
	    			 if(ll==null)
	    				 handler.post(showError);
	    			 else
	    				 handler.post(r);	
	    		 }catch(Exception e){
	    			 System.out.println("List");
	    			 handler.post(showError);
	    		 }
	    		 // Reached on success and on failure alike, so the spinner never stays up after
	    		 // the fetch ends.
	    		 myProgressDialog.dismiss();	 
	    	 }
	     }.start();
	  
	}
	/**
	 * Created while the activity is constructed on the main thread, so everything posted to it
	 * runs there.
	 */
	private 	Handler handler=new Handler();
	private UpdateCheck updateCheck = new UpdateCheck(this);
	/**
	 * Binds the first load; it looks the list view up here, which works because setContentView ran
	 * before the fetch started.
	 */
	final Runnable r = new Runnable() {  
	    public void run() {
			myListView = (ListView) findViewById(R.id.hotel_list_2);
			myListView.setVerticalScrollBarEnabled(false); 
			myListView.setAdapter(new Myadapter(List.this,ll,R.layout.list_item1,myListView));
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3){//列表监听
					String urlheadString=null;
					// Since && binds tighter than ||, this reads (bj in 1..6 but not 3) or bj ==
					// 10.
					if(bj>0&&bj<7&&bj!=3||bj==10){
						Intent intent=new Intent();
						intent.setClass(List.this, Content.class);
						String urlString=ll.get(arg2)[0];
						// A link containing ".." is treated as relative: the regex deletes every
						// pair of adjacent characters from the set -./^()[], e.g. "../xwzx/a.htm"
						// loses ".." and becomes "/xwzx/a.htm", which is then appended to the site
						// root.
						if(ll.get(arg2)[0].indexOf("..")!=-1){
							urlString=urlString.replaceAll("([-./^()\\]\\[]){2}", "");
							intent.putExtra("url","http://www.portal-site.example"+urlString);
						}
						else{
							// For links without "..", the section prefix is chosen from bj; a bj
							// with no matching case leaves the prefix null.
							if(bj==1){
								urlheadString="http://www.portal-site.example/ly/";
							}
							if(bj==2){
								urlheadString="http://www.portal-site.example/wh/";
							}
							if(bj==4){
								urlheadString="http://www.portal-site.example/nmtd/";
							}
							if(bj==5){
								urlheadString="http://www.portal-site.example/mlgz/";
							}
							if(bj==6){
								urlheadString="http://www.portal-site.example/fc/";
							}
							if(bj==8){
								urlheadString="http://www.portal-site.example/xwzx/";
							}
							if(bj==9){
								urlheadString="http://www.portal-site.example/xwzx/";
							}
							if(bj==10){
								urlheadString="http://portal-site.example/zbdq/";
							}
							intent.putExtra("url", urlheadString+urlString);
						}
						// urlheader stays null when the ".." branch built the address.
						intent.putExtra("urlheader",urlheadString);
						// The same kind of marker, pattern and charset extras that this activity
						// receives are handed on to Content, with sign 1 for this site.
						intent.putExtra("start", "<div id=zoom>");
						intent.putExtra("end", "<td class=\"hei14\"><div align=\"right\">");
						intent.putExtra("zhenze","<.*?>|&nbsp;|<[\\s\\S]*?>");
						intent.putExtra("pianma", "utf-8");
						intent.putExtra("title",ll.get(arg2)[1]);
						intent.putExtra("sign", 1);
						startActivity(intent);	
					}
					else if(bj==8||(bj==9)){
						Intent intent=new Intent();
						intent.setClass(List.this, Content.class);
						String urlString=ll.get(arg2)[0];
						if(ll.get(arg2)[0].indexOf("..")!=-1){
							urlString=urlString.replaceAll("([-./^()\\]\\[]){2}", "");
							intent.putExtra("url","http://www.shangri-lanews.com"+urlString);
						}
						else{
							if(bj==8){
								urlheadString="http://www.shangri-lanews.com/xwzx/";
							}
							if(bj==9){
								urlheadString="http://www.shangri-lanews.com/jksh/";
							}
							intent.putExtra("url", urlheadString+urlString);
						}
						intent.putExtra("urlheader",urlheadString);
						intent.putExtra("start", "<div id=zoom>");
						intent.putExtra("end", "<td class=\"hei14\"><div align=\"right\">");
						intent.putExtra("zhenze","<.*?>|&nbsp;|<[\\s\\S]*?>");
						intent.putExtra("pianma", "utf-8");
						intent.putExtra("title",ll.get(arg2)[1]);
						intent.putExtra("sign", 1);
						startActivity(intent);
					}
					else if(bj==3){
						Intent intent=new Intent();
						intent.setClass(List.this, Content.class);
						intent.putExtra("url", 
								"http://cate.kunming.cn/index/"+ll.get(arg2)[0]);
						intent.putExtra("start", "<div id=\"content_content\">");
						intent.putExtra("end","<div class=\"\">");
						intent.putExtra("zhenze","<.*?>|&nbsp;|<[\\s\\S]*?>");
						intent.putExtra("pianma", "utf-8");
						intent.putExtra("title",ll.get(arg2)[1]);
						intent.putExtra("urlheader","http://cate.kunming.cn/index/");
						intent.putExtra("sign", 2);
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
	 * Only COMMON_DIALOG is built; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case COMMON_DIALOG:
			// 创建一个AlertDialog的Builder
			AlertDialog.Builder builder = new AlertDialog.Builder(List.this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("网络信号异常");
			builder.setMessage("请查看网络连接，请稍后再试...");
			// 增加一个按钮
			builder.setPositiveButton("确定", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closing the activity is the only way out of this dialog.
							List.this.finish();
						}
					});
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else {
		}
	}
	/**
	 * Must run before any access to buttonss; it binds every bottom button and makes this activity
	 * its click listener.
	 */
	public void addbuttons() {
		for (int i = 0; i < buttonsIds.length; i++) {
			buttonss[i] = (Button) findViewById(buttonsIds[i]);// 获取ID对象
			buttonss[i].setOnClickListener(this);// 给按钮添加监听
		}	
	}
	@Override
	public void onClick(View v) {
		if (v == buttonss[0]) {
			Intent intent = new Intent();
			intent.setClass(List.this, XgllaActivity.class);
			// Brings an existing XgllaActivity to the front and clears the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		if (v == buttonss[1]) {
			buttonss[count].setBackgroundResource(imageAfterIds[count]);
			count = 1;
			buttonss[count].setBackgroundResource(imageIds[count]);
			// Reloads in place on a worker thread; the two 1s become s1 and d1 in getmore.
			new Thread(new myRunnable(
			"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">",
			1, "<div id=\"displaypagenum\" width=\"100%\">",
			1,"http://www.shangri-lanews.com/xwzx/node_21.htm",
			"<a href=&need; .*?>&need;</a>")).start();
		}
		if (v == buttonss[2]) {
			buttonss[count].setBackgroundResource(imageAfterIds[count]);
			count = 2;
			buttonss[count].setBackgroundResource(imageIds[count]);
			// Opens List_1 with number 9 instead of reloading this list.
			Intent intent = new Intent();
			intent.setClass(List.this, List_1.class);
			intent.putExtra(
					"url",
					"http://helper.vendor-service.example/html/GetAreaSource?id=TABLE_1_TD_1_TR_1_TBODY_0_TABLE_0_TD_0_TR_1_TBODY_0_TABLE_2_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.shangri-lanews.com%2fjksh%2fnode_28.htm");
			intent.putExtra("zhenze", "<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>.*?</TD>.*?<TD.*?>.*?<DIV.*?>.*?</DIV>.*?</TD>.*?</TR>");
			intent.putExtra("pianma", "utf-8");
			intent.putExtra("number", 9);
			startActivity(intent);
		}
		if (v == buttonss[3]) {
			buttonss[count].setBackgroundResource(imageAfterIds[count]);
			count = 3;
			buttonss[count].setBackgroundResource(imageIds[count]);
			new Thread(new myRunnable(
					"<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">",
					1, "<div id=\"displaypagenum\" width=\"100%\">",
					1,"http://portal-site.example/zbdq/node_30.htm",
					"<a href=&need; .*?>&need;</a>")).start();
		}
		if (v == buttonss[4]) {
			List.this.finish();
		}

	}
	/**
	 * Carries the arguments of a getmore call so that it can run on a worker thread.
	 */
	private class myRunnable implements Runnable {
		private String start1;
		private int s1;
		private String end1;
		private int d1;
		private String  trueurl;
		private String zhenze1;
		private int sign;
		public myRunnable(String start1, int s1,String end1, int d1, String trueurl,String zhenze1) {
			this.start1 = start1;
			this.s1 = s1;
			this.end1 = end1;
			this.d1 = d1;
			this.trueurl =trueurl;
			this.zhenze1=zhenze1;
		}
		@Override
		public void run() {
			getmore(trueurl, zhenze1, start1, s1, end1, d1);
			// The toast is shown even if getmore hit an error.
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(List.this,"数据加载完成", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * Refetches into strV on the calling worker thread and rebinds the list on the main thread.
	 * If the fetch throws, strV keeps its previous contents (an empty list at first) and is still
	 * bound, with the error dialog on top.
	 */
	public void getmore(String trueurl,String maban,String start1,  int s1,String end,int d1) {
		try {		
			System.out.println("网址"+trueurl+"模板"+zhenze+"开始"+start1+"结束"+end);
			strV=creatlist.creatnewlistitem(trueurl,maban,start1,s1,end,d1,"utf-8");
		} catch (Exception e) {
			handler.post(showError);
		}
		// Routing reads the tab that produced strV, as onClick set count before this reload.
		final int tab = count;
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3){//列表监听
				String urlheadString=null;
				// Tabs 1 and 2 use the same site root and section prefix; tab 3 uses the other
				// site's.
				if(tab==1){
					Intent intent=new Intent();
					intent.setClass(List.this, Content.class);
					String urlString=strV.get(arg2)[0];
					if(strV.get(arg2)[0].indexOf("..")!=-1){
						urlString=urlString.replaceAll("([-./^()\\]\\[]){2}", "");
						intent.putExtra("url","http://www.shangri-lanews.com"+urlString);
					}
					else{
						urlheadString="http://www.shangri-lanews.com/xwzx/";
						intent.putExtra("url", urlheadString+urlString);
					}
					intent.putExtra("urlheader",urlheadString);
					intent.putExtra("start", "<div id=zoom>");
					intent.putExtra("end", "<td class=\"hei14\"><div align=\"right\">");
					intent.putExtra("zhenze","<.*?>|&nbsp;|<[\\s\\S]*?>");
					intent.putExtra("pianma", "utf-8");
					intent.putExtra("title",strV.get(arg2)[1]);
					intent.putExtra("sign", 1);
					startActivity(intent);			
				}
				if(tab==2){
					Intent intent=new Intent();
					intent.setClass(List.this, Content.class);
					String urlString=strV.get(arg2)[0];
					if(strV.get(arg2)[0].indexOf("..")!=-1){
						urlString=urlString.replaceAll("([-./^()\\]\\[]){2}", "");
						intent.putExtra("url","http://www.shangri-lanews.com"+urlString);
					}
					else{
						urlheadString="http://www.shangri-lanews.com/xwzx/";
						intent.putExtra("url", urlheadString+urlString);
					}
					intent.putExtra("urlheader",urlheadString);
					intent.putExtra("start", "<div id=zoom>");
					intent.putExtra("end", "<td class=\"hei14\"><div align=\"right\">");
					intent.putExtra("zhenze","<.*?>|&nbsp;|<[\\s\\S]*?>");
					intent.putExtra("pianma", "utf-8");
					intent.putExtra("title",strV.get(arg2)[1]);
					intent.putExtra("sign", 1);
					startActivity(intent);		
				}
				if(tab==3){
					Intent intent=new Intent();
					intent.setClass(List.this, Content.class);
					String urlString=strV.get(arg2)[0];
					if(strV.get(arg2)[0].indexOf("..")!=-1){
						urlString=urlString.replaceAll("([-./^()\\]\\[]){2}", "");
						intent.putExtra("url","http://www.portal-site.example"+urlString);
					}
					else{
						urlheadString="http://portal-site.example/zbdq/";
						intent.putExtra("url", urlheadString+urlString);
					}
					intent.putExtra("urlheader",urlheadString);
					intent.putExtra("start", "<div id=zoom>");
					intent.putExtra("end", "<td class=\"hei14\"><div align=\"right\">");
					intent.putExtra("zhenze","<.*?>|&nbsp;|<[\\s\\S]*?>");
					intent.putExtra("pianma", "utf-8");
					intent.putExtra("title",strV.get(arg2)[1]);
					intent.putExtra("sign", 1);
					startActivity(intent);		
				}
			}	
			});
		handler.post(new Runnable() {
			public void run() {
				myListView.setAdapter(new Myadapter(List.this, strV,R.layout.list_item1,myListView));
			}
		});
	}
	/**
	 * The ids 1 to 4 given here are the ones matched in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		 // 根据id从资源文件取菜单文字
		 menu.add(0, 1, 1, R.string.fenvatro_menu_item1); 
		 menu.add(0, 2, 2, R.string.fenvatro_menu_item2); 
		 menu.add(0, 3, 3, R.string.fenvatro_menu_item3);
		 menu.add(0, 4, 4, R.string.fenvatro_back);
		 return super.onCreateOptionsMenu(menu); 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId()==1){
		    // Asks the points manager for this device's points and shows them in a message box.
		    int point =  YoumiPointsManager.queryPoints(this);
		    showMessageBox("查看积分","您的积分是:"+point);	
		}
		 else if (item.getItemId() == 2) {
		    YoumiOffersManager.showOffers(this, 0);
		 }
		 else if (item.getItemId() == 3) {
		   // Runs the update check in its menu mode.
		   updateCheck.inMenu();
		 }
		 else if (item.getItemId() == 4) {
			 List.this.finish();
		 }
		 return super.onOptionsItemSelected(item);
	}

	
	
	/**
	 * Any exception while building or showing the dialog is swallowed, so a menu action never
	 * throws from here.
	 */
	private void showMessageBox(String title,String msg){
		try{
			new AlertDialog.Builder(this).setTitle(title).setMessage(msg).create().show();
		}catch (Exception e) {
		
		}
	}
	
	

}
