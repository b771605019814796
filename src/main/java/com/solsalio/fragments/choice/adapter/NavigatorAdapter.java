/*
 * Feeds a fixed grid of eight navigation cells, each an icon loaded through Volley plus a title.
 * Once a Navigator list exists the count is always eight whatever the list's length; cells past
 * the end of the list show the default drawable and a fixed placeholder label. Cell views are
 * reused through a ViewHolder stored in the view's tag.
 */
package com.solsalio.fragments.choice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drametro.framework.utils.volley.VolleyBitmapCache;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.fragments.choice.model.Navigator;

import java.util.List;

public class NavigatorAdapter extends BaseAdapter {
    private Context context;
    private List<Navigator> navigatorList;

    /**
     * Fixed cell count, independent of how many Navigator entries arrive.
     */
    private static final int NAVIGATOR_NUM = 8;// 导航栏从图标设为8个

    private RequestQueue queue;
    private ImageLoader imageLoader;

    private static class ViewHolder {
        private NetworkImageView niv_navi;
        private TextView tv_navi;
    }

    /**
     * Leaves the list and imageLoader null, so getCount returns 0 and getView is never reached.
     */
    public NavigatorAdapter(Context context) {
        this.context = context;
    }

    public NavigatorAdapter(Context context, List<Navigator> navigatorList) {
        this.context = context;
        this.navigatorList = navigatorList;
        queue = ZxbApplication.getHttpQueues();
        imageLoader = new ImageLoader(queue, new VolleyBitmapCache());
    }

    @Override
    public int getCount() {
        return navigatorList == null ? 0 : NAVIGATOR_NUM;
    }

    @Override
    public Navigator getItem(int position) {
        // Reads the list directly, so position must be below the list size even though getCount
        // may report more.
        return navigatorList == null ? null : navigatorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated and its holder is cached in the tag; a recycled view reuses the
        // cached holder, so findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choice_view_item_navi, null);
            viewHolder = new ViewHolder();
            viewHolder.niv_navi = convertView.findViewById(R.id.niv_navi);
            viewHolder.tv_navi = convertView.findViewById(R.id.tv_navi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.niv_navi.setDefaultImageResId(R.drawable.choice_item_default_navi);
        viewHolder.niv_navi.setErrorImageResId(R.drawable.choice_item_default_navi);


        // Example: with 5 entries, positions 0 to 4 get the icon URL and title, and positions 5 to
        // 7 take the placeholder branch.
        if (position <= navigatorList.size() - 1) {
            viewHolder.niv_navi.setImageUrl("", imageLoader);
            viewHolder.niv_navi.setImageUrl(navigatorList.get(position).pic1, imageLoader);
            viewHolder.tv_navi.setText(navigatorList.get(position).title);
        } else if (position > navigatorList.size() - 1) {
            viewHolder.tv_navi.setText("即将上线");
            viewHolder.niv_navi.setBackgroundResource(R.drawable.choice_item_default_navi);
        }

        return convertView;
    }

}
