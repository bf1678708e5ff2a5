/*
 * Adapter delegate for order-list rows. It claims list positions holding a VipOrderListCellModel,
 * inflates the order row layout into a VipOrderListCell, and binds the model at that position to
 * it. Because positions are claimed by model type, the spacer models in the same list are left to
 * other delegates.
 */
package com.zenrilia.shufaapp.modules.vip.orderList.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class VipOrderListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public VipOrderListCellAdapter(@NonNull Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // The instanceof match is what keeps the model cast in onBindViewHolder valid.
        return items.get(position) instanceof VipOrderListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is used
        // only to resolve layout params.
        return new VipOrderListCell(inflater.inflate(R.layout.vip_order_list_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((VipOrderListCell)holder).configureCell((VipOrderListCellModel) items.get(position));
    }

}
