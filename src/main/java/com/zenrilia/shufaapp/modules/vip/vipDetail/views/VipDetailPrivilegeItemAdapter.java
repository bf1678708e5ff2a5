/*
 * Feeds a list of VIP privileges to an AdapterView (the grid in
 * VipDetailPrivilegeListCellAdapter), showing each entry as an icon loaded by URL and a title.
 * getView uses the convert-view pattern. A new row is inflated and its child views are cached in a
 * ViewHolder stored as the view's tag, and recycled rows reuse that holder instead of looking the
 * views up again.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;

import java.util.ArrayList;

public class VipDetailPrivilegeItemAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference, not copied. getCount, getItem and getView read it live, so it must not be
     * null.
     */
    private ArrayList<VipDetailRequest.Response.VIPPrivilege> privileges;
    class ViewHolder
    {
        public SimpleDraweeView iconImageView;
        public TextView textView;
    }

    public VipDetailPrivilegeItemAdapter(Activity activity, ArrayList<VipDetailRequest.Response.VIPPrivilege> privileges) {
        this.activity = activity;
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null)
        {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the row's root are not resolved
            // against the grid.
            convertView = LayoutInflater.from(activity).inflate(R.layout.vip_detail_privilege_item, null);

            holder.iconImageView = convertView.findViewById(R.id.icon_image_view);
            holder.textView = convertView.findViewById(R.id.text_view);

            convertView.setTag(holder);
        }
        else
        {
            // The tag was set when this row was first inflated above, so the cast holds for views
            // this adapter created.
            holder = (ViewHolder)convertView.getTag();
        }

        VipDetailRequest.Response.VIPPrivilege privilege = privileges.get(position);
        // A null icon URL clears the image view.
        if (privilege.getIcon_url() != null) {
            holder.iconImageView.setImageURI(Uri.parse(privilege.getIcon_url()));
        } else {
            holder.iconImageView.setImageURI((Uri) null);
        }
        holder.textView.setText(privilege.getTitle());

        return convertView;
    }
}
