/*
 * Binds rows of string arrays to grid cells built from one layout resource. In each cell,
 * textPosition[i] picks the column shown in the view with id textViewsID[i]. When an image view id
 * is given, column imagePosition is turned into a 132×92 thumbnail URL through ZoomImage and
 * loaded through AsyncImageLoader. The loaded image is applied by looking up the grid child tagged
 * with that URL, so a recycled cell that has moved on to another row is not overwritten.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FenvatroGridAdapter extends BaseAdapter {
	
	

	/**
	 * Each element is one item, and its entries are addressed by the column indices in
	 * imagePosition and textPosition.
	 */
	private ArrayList<String[]> arrayList;
	private LayoutInflater mInflater;
	
	private TextView  [] textViews;
	/**
	 * Zero means no image column. The five-argument constructor leaves it at zero, and it also
	 * leaves gridView unset, which is never searched in that case.
	 */
	private int imageID = 0;
	private int layoutID;
	private int [] textViewsID;
	private int []  textPosition;
	private ImageView imageView; 
	private int imagePosition;
	private GridView gridView;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	/**
	 * textviewId and textPosition are parallel arrays of equal length; gridView is the parent
	 * searched when an image arrives.
	 */
	public FenvatroGridAdapter(Context context,int layoutID,ArrayList<String[]> arrayList,int imageID,int imagePosition,int [] textviewId,int [] textPosition,GridView gridView){
		 mInflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 this.layoutID = layoutID;
		 this.arrayList = arrayList;
		 this.gridView  = gridView;
		 this.imageID   = imageID;
		 this.imagePosition = imagePosition;
		 this.textViewsID = textviewId;
		 this.textPosition = textPosition;
	}
	
	public FenvatroGridAdapter(Context context,int layoutID,ArrayList<String[]> arrayList,int [] textviewId,int [] textPosition){
		 mInflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 this.layoutID = layoutID;
		 this.arrayList = arrayList;
		 this.textViewsID = textviewId;
		 this.textPosition = textPosition;
	}

	public int getCount() {
		return this.arrayList.size();
	}

	public Object getItem(int position) {
		
		return this.arrayList.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null){
			  convertView = mInflater.inflate(layoutID, null);
		}
		
        if(this.imageID != 0) {
        	imageView = (ImageView) convertView.findViewById(this.imageID);

			ZoomImage zoomImage = new ZoomImage();
			String imageTrueUrl = zoomImage.imageZoomUrl(this.arrayList.get(position)[imagePosition],132,92);
			// the tag lets the async callback find the view that still shows this url
			imageView.setTag(imageTrueUrl);
        	// Returns the cached image or null. A null result clears the view until the callback
        	// delivers, so a recycled cell does not keep the previous row's picture.
        	Drawable cachedImage = imageLoader.loadDrawable(imageTrueUrl,  
        			new AsyncImageLoader.ImageCallback(){
        		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
        			// Searching by tag rather than using imageView keeps the image off a view that
        			// was reused for a different URL before the download finished. A null result
        			// means no visible cell wants this image.
        			ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
		                 if (imageViewByTag != null) {
		                	 imageViewByTag.setImageDrawable(imageDrawable);
		                 }
		                 }
		             });
        	 imageView.setImageDrawable(cachedImage);
        }

         if(this.textViewsID != null) {
        	 
         // The array is rebuilt on every call and holds only the views of the cell being bound.
         textViews = new TextView[this.textViewsID.length];   
        
         for (int i=0;i<textViews.length;i++){
        	 // A zero id skips that slot, so its column is not shown.
        	 if (this.textViewsID[i] != 0){
        	      textViews[i] =(TextView)convertView.findViewById(this.textViewsID[i]);
        	      textViews[i].setText(arrayList.get(position)[this.textPosition[i]]);
        	 }
         }         
         }
		
		return convertView;
	}

}
