/*
 * Adapts the dialog's price button models to a grid, drawing each range's label and showing
 * selection through the background and text color.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

import java.util.ArrayList;

public class MallSearchFilterPriceAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * This is the same list the dialog changes on clicks, held by reference, so
     * notifyDataSetChanged is enough to show the changes.
     */
    private ArrayList<MallSearchFilterPriceButtonModel> models;

    public MallSearchFilterPriceAdapter(Activity activity, ArrayList<MallSearchFilterPriceButtonModel> models) {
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
        // The position doubles as the id; the dialog never adds or removes models after building
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // A new cell is inflated only when there is no recycled view; its subviews are cached in a
        // ViewHolder tag so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.mall_search_filter_price_button, null);

            holder.contentView = (RelativeLayout) view.findViewById(R.id.content_view);

            holder.titleTextView = (TextView) view.findViewById(R.id.title_text_view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every bound property is set on each call, whether the button is selected or not, so a
        // recycled cell never keeps an earlier row's look.
        MallSearchFilterPriceButtonModel model = (MallSearchFilterPriceButtonModel) models.get(position);

        holder.contentView.setBackgroundResource(model.getSelected() ? R.drawable.mall_search_filter_button_selected_bg : R.drawable.mall_search_filter_button_normal_bg);

        holder.titleTextView.setText(model.getFilterPrice().title());
        holder.titleTextView.setTextColor(model.getSelected() ? activity.getResources().getColor(R.color.mall_price_color) : activity.getResources().getColor(R.color.black));

        return view;
    }

    class ViewHolder {
        private RelativeLayout contentView;

        private TextView titleTextView;
    }

}
