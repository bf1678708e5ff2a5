/*
 * Plugs the coupon row into a RecyclerView built with AdapterDelegates, where the list holds mixed
 * CellModelProtocol items and each delegate claims the positions whose item class it handles. This
 * delegate claims MallSearchResultListCouponCellModel items, inflates
 * mall_search_result_list_coupon_cell for them and binds each one through configureCell.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class MallSearchResultListCouponCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public MallSearchResultListCouponCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        CellModelProtocol item = items.get(position);
        return item instanceof MallSearchResultListCouponCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout's own layout parameters are applied.
        View view = inflater.inflate(R.layout.mall_search_result_list_coupon_cell, parent, false);
        MallSearchResultListCouponCell cell = new MallSearchResultListCouponCell(activity, view);
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        MallSearchResultListCouponCell cell = (MallSearchResultListCouponCell)viewHolder;
        // Payloads are ignored, so every bind, even a partial one, reconfigures the whole row.
        cell.configureCell((MallSearchResultListCouponCellModel)items.get(position));
    }
}
