/*
 * Plugs payment-platform rows into a delegate-based RecyclerView adapter: it claims positions
 * whose item is a VipPurchaseDialogCellModel, inflates the row layout into a VipPurchaseDialogCell
 * and binds that item to it.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class VipPurchaseDialogCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;

    private Activity activity;

    public VipPurchaseDialogCellAdapter(Activity activity) {
        // The inflater is taken once from the activity and reused for every row.
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(List<CellModelProtocol> items, int position) {
        // The delegate system uses this to send matching positions to this delegate; other model
        // types go to other delegates.
        return items.get(position) instanceof VipPurchaseDialogCellModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.vip_purchase_dialog_cell, parent, false);
        return new VipPurchaseDialogCell(view, this.activity);
    }

    @Override
    public void onBindViewHolder(List<CellModelProtocol> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        VipPurchaseDialogCell cellVH = (VipPurchaseDialogCell) holder;
        cellVH.configureCell((VipPurchaseDialogCellModel) items.get(position));
    }
}
