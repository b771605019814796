/*
 * Supplies carousel pages to a ViewPager: each page is a new NetworkImageView that loads an image
 * URL through a Volley ImageLoader built on the application's shared request queue. The URL comes
 * from the Carrousel list when one was given, otherwise from the plain string array. With infinite
 * looping on, getCount reports Integer.MAX_VALUE and getPosition folds any pager position back
 * into the data range, so the same index picks both the image and the href. A tap posts that href
 * as message what 666 to the Handler set through setHandler, so setHandler must be called before
 * pages are tapped; without it a toast is shown instead.
 */
package com.solsalio.fragments.choice.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drametro.framework.utils.volley.VolleyBitmapCache;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.fragments.choice.model.Carrousel;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<Carrousel> urls;
    private String[] imgUrls;
    private int size;
    private boolean isInfiniteLoop;
    private RequestQueue queue;
    private ImageLoader imageLoader;


    private List<Integer> imageIdList;

    /**
     * Link targets parallel to urls, read at the same folded index on click; when null, taps do
     * nothing.
     */
    private List<String> myhrefs;

    private static class ViewHolder {
        NetworkImageView imageView;
    }

    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Array form: urls and myhrefs stay null, so getView reads imgUrls and clicks are ignored; a
     * null array throws here on length.
     */
    public ImagePagerAdapter(Context context, String[] imgUrls) {
        this.context = context;
        this.size = imgUrls.length;
        this.imgUrls = imgUrls;
        this.isInfiniteLoop = false;
        queue = ZxbApplication.getHttpQueues();
        imageLoader = new ImageLoader(queue, new VolleyBitmapCache());

    }

    /**
     * A null list gives size 0, so getCount returns 0 and no page is ever built.
     */
    public ImagePagerAdapter(Context context, List<Carrousel> urls, List<String> href) {
        this.context = context;
        this.urls = urls;
        this.size = urls != null ? urls.size() : 0;
        this.myhrefs = href;
        this.isInfiniteLoop = false;
        queue = ZxbApplication.getHttpQueues();
        imageLoader = new ImageLoader(queue, new VolleyBitmapCache());
    }

    @Override
    public int getCount() {
        // Looping only applies when there is data; with size 0 this returns 0 even in loop mode,
        // so getPosition never takes a modulo by zero.
        return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
    }

    /**
     * get really position when element clicked.
     */
    private int getPosition(int position) {
        // Example: size 3 and pager position 7 give 7 % 3 = 1, the second image.
        return isInfiniteLoop ? position % size : position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup container) {
        // A fresh holder and view are built on every call and the recycled view argument is
        // ignored, so nothing from a previous page carries over.
        ViewHolder holder = new ViewHolder();
        holder.imageView = new NetworkImageView(context);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.imageView.setTag(holder);

        holder.imageView.setDefaultImageResId(R.drawable.choice_item_default_carrousel);
        holder.imageView.setErrorImageResId(R.drawable.choice_item_default_carrousel);
        holder.imageView.setImageUrl("", imageLoader);
        // The Carrousel list wins whenever it is non-null; the array is read only when it is null.
        holder.imageView.setImageUrl(urls != null ? urls.get(getPosition(position)).pic : imgUrls[getPosition(position)], imageLoader);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myhrefs != null) {
                    // href list must have at least as many entries as urls, or this get throws on
                    // the higher positions.
                    String href = myhrefs.get(getPosition(position));
                    sendHandlerMessage(href, 666);
                }
            }
        });

        return holder.imageView;
    }

    /**
     * Message.obtain reuses a pooled message already targeted at handler; arg1 and arg2 are always
     * 1 and 2, so the receiver tells messages apart by what and reads the payload from obj.
     */
    public void sendHandlerMessage(Object obj, int number) {
        if (handler == null) {
            Toast.makeText(context, "handler is null", Toast.LENGTH_LONG).show();
        } else {
            Message message = Message.obtain(handler);
            message.arg1 = 1;
            message.arg2 = 2;
            message.obj = obj;
            message.what = number;
            message.sendToTarget();
        }
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this for chaining; set it before the pager first calls getCount, since the count
     * jumps from size to Integer.MAX_VALUE.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        System.out.println("tests");
        return super.instantiateItem(container, position);
    }

}
