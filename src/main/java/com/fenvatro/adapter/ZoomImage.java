/*
 * Builds thumbnail-service URLs by putting the source image URL, the width and optionally the
 * height into a query string, the source URL encoded. The list overloads rewrite the given list in
 * place and return that same list, while the string overloads return a new string. For example,
 * imageZoomUrl("a.jpg?v=1", 132, 92) yields a URL ending in ?url=a.jpg%3Fv%3D1&w=132&h=92.
 */
package com.fenvatro.adapter;

import android.net.Uri;

import java.util.List;

public class ZoomImage {

	public  List<String> imageZoomUrl(List<String> imageUrl,int w,int h){
		
		for(int i=0;i<imageUrl.size();i++){
				imageUrl.set(i,"http://service.example/Image/Thumbnails?url="+Uri.encode(imageUrl.get(i)) +"&w="+w+"&h="+h);
			
		}
		
		return imageUrl;
	}
	
	public  List<String> imageZoomUrl(List<String> imageUrl,int w){
		
		for(int i=0;i<imageUrl.size();i++){
				imageUrl.set(i,"http://service.example/Image/Thumbnails?url="+Uri.encode(imageUrl.get(i)) +"&w="+w);
			
		}
		
		return imageUrl;
	}
	
	public  String imageZoomUrl(String imageUrl,int w){
		
		return  "http://service.example/Image/Thumbnails?url="+Uri.encode(imageUrl) +"&w="+w;
		
	}
	
	public  String imageZoomUrl(String imageUrl,int w,int h){
		
		return  "http://service.example/Image/Thumbnails?url="+Uri.encode(imageUrl) +"&w="+w+"&h="+h;
		
	}
	

}
