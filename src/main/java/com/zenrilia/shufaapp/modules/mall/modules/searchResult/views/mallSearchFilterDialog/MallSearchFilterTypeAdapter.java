/*
 * Adapts the dialog's filter type button models to a grid. A selected button gets the selected
 * background, price-colored text and a visible close icon; an unselected one gets the normal
 * background, black text and a hidden icon.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

import java.util.ArrayList;

public class MallSearchFilterTypeAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * Shared with the dialog, which flips the flags and then calls notifyDataSetChanged.
     */
    private ArrayList<MallSearchFilterTypeButtonModel> models;

    public MallSearchFilterTypeAdapter(Activity activity, ArrayList<MallSearchFilterTypeButtonModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Inflates a cell and caches its subviews in a ViewHolder only when there is no recycled
        // view; recycled cells reuse the holder stored as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.mall_search_filter_type_button, null);

            holder.contentView = (RelativeLayout) view.findViewById(R.id.content_view);

            holder.titleTextView = (TextView) view.findViewById(R.id.title_text_view);

            holder.closeIcon = (ImageView) view.findViewById(R.id.close_icon);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // All three properties are reset on every bind, so a recycled cell does not keep the
        // previous row's state.
        MallSearchFilterTypeButtonModel model = (MallSearchFilterTypeButtonModel) models.get(position);

        holder.contentView.setBackgroundResource(model.getSelected() ? R.drawable.mall_search_filter_button_selected_bg : R.drawable.mall_search_filter_button_normal_bg);

        // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the
        // filter is selected.
        holder.closeIcon.setVisibility(model.getSelected() ? View.VISIBLE: View.INVISIBLE);

        holder.titleTextView.setText(model.getFilterType().title());
        holder.titleTextView.setTextColor(model.getSelected() ? activity.getResources().getColor(R.color.mall_price_color) : activity.getResources().getColor(R.color.black));

        return view;
    }

    /**
     * Cached subviews for one cell, stored as the view's tag.
     */
    class ViewHolder {
        private RelativeLayout contentView;

        private TextView titleTextView;

        private ImageView closeIcon;
    }
}
