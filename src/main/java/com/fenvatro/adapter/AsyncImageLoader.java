/*
 * Loads Drawables from URLs on background threads and keeps them in a soft-reference cache keyed
 * by URL. loadDrawable returns a cached image at once when one is still held. Otherwise it returns
 * null and starts a thread that fetches the image through loadImageFromUrl and stores it. The
 * thread then posts the image through a Handler, so the ImageCallback runs on the thread that
 * called loadDrawable. Callers must treat null as not yet loaded and apply the image in the
 * callback.
 */
package com.fenvatro.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {


    /**
     * Soft references let the garbage collector drop cached images under memory pressure. An entry
     * whose referent was cleared stays in the map and is treated as a miss. The loading threads
     * write it while the calling thread reads it, so it is a concurrent map.
     */
    private Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {      	 
        if (imageCache.containsKey(imageUrl)) {        
            SoftReference<Drawable> softReference = imageCache.get(imageUrl);
            if (softReference.get() != null) { 
                return softReference.get();
            }
        }      
        // The Handler is created on the calling thread, so handleMessage and the callback run
        // there; that thread therefore needs a Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.imageLoaded((Drawable) msg.obj, imageUrl);
            }       
        }; 
        new Thread() {
            @Override
            public void run() {
                Drawable drawable = loadImageFromUrl(imageUrl);
                // A failed download caches a reference to null, which loadDrawable sees as a miss,
                // so the next call for the same URL starts another load.
                imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);   
            }           
        }.start();
        return null;       
    }



    /**
     * Returns the image decoded from imageUrl. When opening it throws, it returns the default
     * image from photo.example instead, or null when that fails too, because the exceptions are
     * swallowed.
     */
    protected Drawable loadImageFromUrl(String imageUrl) {
    	Drawable d = null;
        try { 
            InputStream is = new URL(imageUrl).openStream();
            d = Drawable.createFromStream(is, "src");
            is.close();
            return d;
        } catch (Exception e) {
        }
        try { 
        	InputStream is = new URL("http://photo.example/" +
					"album/" +
					"image").openStream();
        	d = Drawable.createFromStream(is, "src");
        	is.close();
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Receives the finished image together with the URL it was requested for, so the caller can
     * match it to the view that asked.
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imageUrl);
    }
}
