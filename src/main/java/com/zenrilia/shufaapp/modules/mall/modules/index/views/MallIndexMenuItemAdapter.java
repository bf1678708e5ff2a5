/*
 * Supplies the views for a grid of menu entries, each made of an icon loaded from a URI and a
 * title. Views are inflated once, and their child views are cached in a ViewHolder stored as the
 * view's tag. The icon is then resized to a square on each getView call. Its side is derived from
 * a quarter of the screen width minus a spacing dimension.
 */
package com.zenrilia.shufaapp.modules.mall.modules.index.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.mall.MallIndexRequest;

import java.util.ArrayList;

public class MallIndexMenuItemAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference and indexed directly by getCount, getItem and getView, so its size must
     * match what the grid expects at draw time.
     */
    private ArrayList<MallIndexRequest.Response.MenuItem> menuItems;

    class ViewHolder{
        public SimpleDraweeView iconImageView;
        public TextView textView;
    }

    public MallIndexMenuItemAdapter(Activity activity, ArrayList<MallIndexRequest.Response.MenuItem> menuItems) {
        super();
        this.activity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are reused through the holder kept as the tag. Every field below is reset on each
        // call.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's own layout attributes are not applied from
            // a parent here.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.mall_index_menu_grid_item, null);
            holder.iconImageView = convertView.findViewById(R.id.icon_image_view);
            holder.textView = convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallIndexRequest.Response.MenuItem menuItem = this.menuItems.get(position);
        if (menuItem.getIcon() != null) {
            holder.iconImageView.setImageURI(Uri.parse(menuItem.getIcon()));
        } else {
            // Clearing with a null URI keeps a recycled view from showing the previous entry's
            // icon.
            holder.iconImageView.setImageURI((Uri) null);
        }
        holder.textView.setText(menuItem.getTitle());

        // 操作 imageView宽度
        float w = AppUtility.screenWidth(this.activity) / 4.0F - this.activity.getResources().getDimension(R.dimen.mall_index_menu_item_h_space);
        // The cast requires the icon's parent in mall_index_menu_grid_item to be a LinearLayout,
        // or ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconImageView.getLayoutParams();
        layoutParams.width = (int) w;
        layoutParams.height = (int) w;
        holder.iconImageView.setLayoutParams(layoutParams);

        return convertView;
    }
}
