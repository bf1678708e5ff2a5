/*
 * Adapter delegate for order-detail rows. It claims list positions that hold a
 * VipOrderDetailCellModel, inflates the detail row layout into a VipOrderDetailCell, and binds the
 * model at that position to it. The owning delegates adapter consults isForViewType first, so
 * creation and binding only happen for positions this delegate has claimed.
 */
package com.zenrilia.shufaapp.modules.vip.orderDetail.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class VipOrderDetailCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public VipOrderDetailCellAdapter(@NonNull Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Matching by instanceof is what keeps the model cast in onBindViewHolder valid.
        return items.get(position) instanceof VipOrderDetailCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params are resolved.
        return new VipOrderDetailCell(inflater.inflate(R.layout.vip_order_detail_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((VipOrderDetailCell)holder).configureCell((VipOrderDetailCellModel) items.get(position));
    }

}
