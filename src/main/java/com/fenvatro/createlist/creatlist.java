/*
 * Downloads web pages and turns them into lists of string arrays for list screens, or into one
 * block of text. Most static methods fetch a page through GetSource or Capture and parse it with a
 * row pattern through StringResolution.sourceToList or Capture.getList. They then copy each parsed
 * row into a fixed-width array, stripping tags, &nbsp; or runs of whitespace along the way. Every
 * list builder returns null instead of an empty list when no row is produced, so callers must
 * check for null. The last fetched page or extracted content is also kept in static fields that
 * later calls overwrite.
 */
package com.fenvatro.createlist;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import es.capture.Capture;

import java.util.ArrayList;
import java.util.List;

import lst.resolution.GetSource;
import lst.resolution.StringResolution;

/**
 * The instance fields and constructors only store the objects passed in; none of the static
 * methods below can read them.
 */
public class creatlist {
	private ListView mylistview ;
	private RadioGroup radioGroup;
	private View myView;
	private RadioButton radioButton;
	private ArrayList<String[]> titleStrings= new ArrayList<String[]>();
	
	/**
	 * These static holders keep the page or content from the most recent call. They are shared by
	 * every call and replaced each time, so their value reflects whichever method ran last.
	 */
	private static String sourse;
	private static String sourse1;
	private static String sourse2;
	
	private ArrayList<String[]> arylist = new ArrayList<String[]>();
	
	public Context context;
	public creatlist(){}
	public creatlist(Context context,ListView mylistview,ArrayList<String[]> titleStrings,
			RadioGroup radioGroup){
		this.context=context;
		this.mylistview=mylistview;
		this.titleStrings=titleStrings;
		this.radioGroup=radioGroup;
	}
	
	
	/**
	 * 正常的form_to_type列表
	 *@param model--tnbc模式的正向表达式
	 *@param start--正文开始的正则表达式
	 *@param startnum--正文开始正则表达式的长度
	 *@param end--正文结束的正则表达式
	 *@param endnum--正文结束正则表达式的长度
	 *@param pianma--网页代码所用编码
	 *@param url--网站url
	 */
	public static ArrayList<String[]> creatlistitem(String url,
			String model, String start, int startnum, String end,int endnum,String pianma) {
		// Builds three-column rows. Column 0 is kept as parsed, column 1 loses runs of two or more
		// whitespace characters, and column 2 also loses tags. For example, "a  b c" becomes "ab
		// c", because a single space is not matched.
		ArrayList<String[]> listStrings = new ArrayList<String[]>();
		StringResolution sr=new StringResolution();
		GetSource gs = new GetSource();
		sourse1 = gs.getSource(url, pianma, 10);
	List<String[]> l = sr.sourceToList(sourse1, model,
				start, startnum, end, endnum);
	        
		// Assumes every parsed row has at least three entries; a shorter row raises
		// ArrayIndexOutOfBoundsException.
		for(int i=0;i<l.size();i++){
			String[] s = new String[3];
			s[0]=l.get(i)[0];
			s[1]=l.get(i)[1].replaceAll("\\s{2,}", "");
			s[2]=l.get(i)[2].replaceAll("\\s{2,}|<.*?>", "");
			listStrings.add(s);
		}
		// An empty result is turned into null, not returned as an empty list.
		if(listStrings.size()==0){
			System.out.println("++++++++++++++++++++++++++++liststring 为空");
			listStrings=null;
		}
		return listStrings;
	}
	public static ArrayList<String[]> creatlistforthree_withtwourl(String url,String url2,
			String model) {
		// Merges rows from two pages parsed with the same pattern; rows from url come before rows
		// from url2.
		ArrayList<String[]> listStrings = new ArrayList<String[]>();
		Capture capture= new Capture();
		List<String[]> l = capture.getList(url, model, 15000);		
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		// The loop starts at index 1, so the first row Capture returns for each page is dropped; a
		// page that yields a single row adds nothing.
		for(int i=1;i<l.size();i++){
			String[] s = new String[3];
			s[0]=l.get(i)[0];
			// The lazy <.*?> removes each tag on its own, so "<b>News</b>&nbsp;1" becomes "News1".
			s[1]=l.get(i)[1].replaceAll("<.*?>|&nbsp;", "");
			s[2]=l.get(i)[2].replaceAll("<.*?>|&nbsp;", "");
			listStrings.add(s);
		}
		List<String[]> l2 = capture.getList(url2, model, 15000);
		for(int i=1;i<l2.size();i++){
			String[] s = new String[3];
			s[0]=l2.get(i)[0];
			s[1]=l2.get(i)[1].replaceAll("<.*?>|&nbsp;", "");
			s[2]=l2.get(i)[2].replaceAll("<.*?>|&nbsp;", "");
			listStrings.add(s);
		}
		if(listStrings.size()==0){
			System.out.println("++++++++++++++++++++++++++++liststring 为空");
			listStrings=null;
        }
		return listStrings;
	}
/**
 * 这个正则表达方式适用于最后不带icon
 */
public static ArrayList<String[]> creatnewlistitem(String url,
		String model) {
	// Two-column variant that keeps every row, starting at index 0, and strips tags and &nbsp;
	// from the title only.
	ArrayList<String[]> listStrings = new ArrayList<String[]>();
    Capture capture= new Capture();
	List<String[]> l = capture.getList(url, model, 15000);		
	System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	for(int i=0;i<l.size();i++){
		String[] s = new String[2];
		s[0]=l.get(i)[0];
		s[1]=l.get(i)[1].replaceAll("<.*?>|&nbsp;", "");
		listStrings.add(s);
	}
	if(listStrings.size()==0){
		System.out.println("++++++++++++++++++++++++++++liststring 为空");
		listStrings=null;
    }
	return listStrings;
}
/*
 *该正则表达式适用于视频列表，链接中从 ?v= 开始的部分会被去掉
 */
public static ArrayList<String[]> creatlistforthree(String url,
		String model) {
	ArrayList<String[]> listStrings = new ArrayList<String[]>();
	Capture capture= new Capture();
	List<String[]> l = capture.getList(url, model, 15000);		
	System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

	for(int i=1;i<l.size();i++){
		// indexOf finds where "?v=" starts. For "play.html?v=42" it gives 9, and the link becomes
		// "play.html". With -1 the link is kept whole.
		int number=l.get(i)[0].indexOf("?v=");
		if(number==-1){
			String[] s = new String[3];
			s[0]=l.get(i)[0];
			s[1]=l.get(i)[1].replaceAll("<.*?>|&nbsp;", "");
			s[2]=l.get(i)[2].replaceAll("<.*?>|&nbsp;", "");
			listStrings.add(s);
		}else{
			String[] s = new String[3];
			s[0]=l.get(i)[0].substring(0,number);
			s[1]=l.get(i)[1].replaceAll("<.*?>|&nbsp;", "");
			s[2]=l.get(i)[2].replaceAll("<.*?>|&nbsp;", "");
			listStrings.add(s);
		}
	}
	if(listStrings.size()==0){
		System.out.println("++++++++++++++++++++++++++++liststring 为空");
		listStrings=null;
    }
	return listStrings;
}
	/**
	 * 两列列表：链接和去掉标签后的标题
	 */
	public static ArrayList<String[]> creatnewlistitem(String url,
			String model,String start,int startnum,String end, int endnum,String pianma) {
		// Same two-column output as the Capture-based overload, but the page is fetched with
		// GetSource and cut between the start and end markers before parsing.
		ArrayList<String[]> listStrings = new ArrayList<String[]>();
		StringResolution sr=new StringResolution();
		GetSource gs = new GetSource();
		System.out.println("方法中的正则"+model+"******"+start+"****"+end+"****");
		sourse = gs.getSource(url, pianma, 50);
	    List<String[]> l =sr.sourceToList(sourse, model,
				start, startnum, end, endnum);
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		for (int i = 0; i < l.size(); i++) {
			String[] row = new String[2];
			row[0] = l.get(i)[0];
			row[1] = l.get(i)[1].replaceAll("<.*?>|&nbsp;", "");
			listStrings.add(row);
		}
		if (listStrings.size() == 0) {
			System.out.println("++++++++++++++++++++++++++++liststring 为空");
			listStrings = null;
		}
		return listStrings;
	}
public static ArrayList<String[]> creatlistitemforone(String url,
		String model,String start,int startnum,String end, int endnum,String pianma) {
	ArrayList<String[]> listStrings = new ArrayList<String[]>();
	StringResolution sr=new StringResolution();
	GetSource gs = new GetSource();
	System.out.println("方法中的正则"+model+"******"+start+"****"+end+"****");
	// Removes every backslash before parsing; the Java literal "\\\\" is the regex \\, which
	// matches one backslash.
	sourse = gs.getSource(url, pianma, 50).replaceAll("\\\\", "");
    List<String[]> l =sr.sourceToList(sourse, model,
			start, startnum, end, endnum);
	System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	for (int i = 0; i < l.size(); i++) {
		// Prints every parsed field, but only column 0 is kept in the one-column row.
		for(int j=0;j<l.get(i).length;j++){
			System.out.println(l.get(i)[j]);
		}		
		String[] row = new String[1];
		row[0] = l.get(i)[0];
		listStrings.add(row);
	}
	if (listStrings.size() == 0) {
		System.out.println("++++++++++++++++++++++++++++liststring 为空");
		listStrings = null;
	}
	return listStrings;
}
public static ArrayList<String[]> creatlistsix(String url,
		String model,String start,int startnum,String end, int endnum,String pianma) {
	ArrayList<String[]> listStrings = new ArrayList<String[]>();
	StringResolution sr=new StringResolution();
	GetSource gs = new GetSource();
	// Whitespace is collapsed to single spaces first and <br> is turned into a newline after that.
	// In the reverse order, the inserted newlines would be collapsed back into spaces.
	sourse1 = gs.getSource(url, pianma, 10).replaceAll("\\s{1,}", " ").replaceAll("<br>", "\n");
        List<String[]> l =sr.sourceToList(sourse1, model,
		start, startnum, end, endnum);
	for(int i=0;i<l.size();i++){
		// Requires six entries per parsed row, and all six are stripped of tags and &nbsp;.
		String[] s = new String[6];
		s[0]=l.get(i)[0].replaceAll("<.*?>|&nbsp;", "");
		s[1]=l.get(i)[1].replaceAll("<.*?>|&nbsp;", "");
		s[2]=l.get(i)[2].replaceAll("<.*?>|&nbsp;", "");
		s[3]=l.get(i)[3].replaceAll("<.*?>|&nbsp;", "");
		s[4]=l.get(i)[4].replaceAll("<.*?>|&nbsp;", "");
		s[5]=l.get(i)[5].replaceAll("<.*?>|&nbsp;", "");
		listStrings.add(s);
		
	}
	for(int i=0;i<listStrings.size();i++){
		for(int j=0;j<listStrings.get(i).length;j++){
			System.out.println(listStrings.get(i)[j]);
		}
	}
	if(listStrings.size()==0){
		System.out.println("++++++++++++++++++++++++++++liststring 为空");
		listStrings=null;
	}
	return listStrings;
}

//获取新闻内容
	public static String getcontentString(String url, String start, String end,String zhenze,
			String pianma) {
        StringResolution sr = new StringResolution();
        // Both <br /> and <BR> become newlines before the content is cut out.
        String html=new GetSource().getSource(url, pianma, 50).replaceAll("<br />", "\n").replaceAll("<BR>", "\n");
        // Extraction always starts at the theTitle div. It ends at the fenye div when the page has
        // one, and at the zw_end div otherwise.
        if(html.indexOf("<div class=\"fenye\">")==-1){
        	sourse2=sr.sourceToContent(html, "<div class=\"theTitle\">", "<div class=\"zw_end\">", zhenze);
		}else{
			sourse2=sr.sourceToContent(html, "<div class=\"theTitle\">", "<div class=\"fenye\">", zhenze);
		}
		return sourse2;

	}
	public static String getcontentString2(String url, String start, String end,String zhenze,
			String pianma) {
        StringResolution sr = new StringResolution();
		GetSource gs = new GetSource();
		String sourse = gs.getSource(url, pianma, 50);
		// Unlike getcontentString, the start and end markers come from the caller.
		sourse2=sr.sourceToContent(sourse, start, end, zhenze);
		return sourse2;

	}
	public static ArrayList<String[]> getcontent(String[] url,String start,int s,String end,int d,String zhenze,
			String pianma) {
		ArrayList<String[]> listStrings = new ArrayList<String[]>();
		StringResolution sr=new StringResolution();
		String lastcontent="";
		GetSource gs = new GetSource();
		// Joins the content cut from each URL, in array order. Each piece is extracted with an
		// empty pattern, so zhenze is applied only once, to the combined text.
		for(int i=0;i<url.length;i++){
			String sourse =gs.getSource(url[i], pianma, 10).replaceAll("<BR>", "\n");
			sourse2=sr.sourceToContent(sourse, start, end, "");
			lastcontent=lastcontent+sourse2;
		}
		// A fixed tail of markup is appended after all pieces before the combined text is parsed
		// as a list.
		lastcontent=lastcontent+"<div id=\"page_redian\">"+"<span id=\"InfoInterface1__ctl0_Label2\">";
		List<String[]> l =sr.sourceToList(lastcontent, zhenze, start, s, end, d);
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		for (int i = 0; i < l.size(); i++) {
			String[] row = new String[2];
			row[0] = l.get(i)[0];
			// Also removes the numeric entities for curly double quotes and the bullet, along with
			// tags and &nbsp;.
			row[1] = l.get(i)[1].replaceAll("<.*?>|&nbsp;|&#8221;|&#8220;|&#8226;", "");
			listStrings.add(row);
		}
		if (listStrings.size() == 0) {
			System.out.println("++++++++++++++++++++++++++++liststring 为空");
			listStrings = null;
		}
		return listStrings;

	}
	/**
	 * One-argument overload that lets Capture fetch and extract the content itself; the result is
	 * also kept in sourse2.
	 */
	public static String getcontentString2(String url) {
		Capture capture = new Capture();
		sourse2 = capture.getContent(url);
		return sourse2;

	}
	public static ArrayList<String[]> getArrayList(String url1, String title1,
			String url2, String title2) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		// Always returns exactly two rows, {url1, title1} then {url2, title2}, each copied into a
		// new array with any null arguments kept.
		String[][] string = { { url1, title1 }, { url2, title2 } };
		for (int i = 0; i < string.length; i++) {
			String[] s = { string[i][0], string[i][1] };
			list.add(s);
		}
		return list;
	}
}
