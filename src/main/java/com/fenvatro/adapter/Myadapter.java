/*
 * List adapter that shows one string array per row, using the layout id passed as xmlNUM. It
 * caches a view holder in each row view's tag. Only the list_item1 layout is bound, and its title
 * view shows element 1 of the row. For any other layout, the inflated rows are returned without
 * data.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.c2012030311774.R;

import java.util.ArrayList;

public class Myadapter extends BaseAdapter {

	private ArrayList<String[]> str;
	private LayoutInflater mylayoutInflater;
	private Context context;
    private	int xmlNUM;
    private ListView listView;
	
	
	public Myadapter(Context context,ArrayList<String[]> str,int xmlNUM,ListView listView) {
		this.context=context;
		this.str=str;
		this.xmlNUM=xmlNUM;
		this.listView=listView;
		mylayoutInflater = LayoutInflater.from(context);

	}

	/**
	 * Holds the views found once per inflated row so recycled rows can skip findViewById; only
	 * newsText is ever filled.
	 */
	public class Viewholder{
		TextView fromto,date,newsText,adress,newsprice,
				 price,newsTime,zhekou,newsinstitution,newsTitle;
		
		ImageView listImage;		
	}
	public int getCount() {
		return str.size();
	}

	public Object getItem(int position) {
		return str.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder=null;
		if(convertView==null){
			convertView=mylayoutInflater.inflate(xmlNUM, null);
			viewholder=new Viewholder();
			if(xmlNUM==R.layout.list_item1){
				
				viewholder.newsText=(TextView)convertView.findViewById(R.id.title);
			}
		
		// The holder is stored even when it is empty, so the recycled branch can always cast the
		// tag back.
		convertView.setTag(viewholder);
		}
		else {
			viewholder =(Viewholder)convertView.getTag();
		}	
		
		if(this.xmlNUM==R.layout.list_item1){
			// Element 1 of each row array is the title text, so every row needs at least two
			// entries.
			viewholder.newsText.setText(this.str.get(position)[1]);
		}

		return convertView;
	}

}
