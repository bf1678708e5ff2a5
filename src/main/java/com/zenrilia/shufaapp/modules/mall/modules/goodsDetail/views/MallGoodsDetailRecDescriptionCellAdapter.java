/*
 * Registers the product-description row with an adapter-delegates list of CellModelProtocol. A
 * position belongs to this delegate when its item is a MallGoodsDetailRecDescriptionCellModel.
 * onCreateViewHolder inflates the description layout into a MallGoodsDetailRecDescriptionCell, and
 * onBindViewHolder passes the item to that holder.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class MallGoodsDetailRecDescriptionCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private Activity activity;

    private LayoutInflater inflater;

    // Constructor
    public MallGoodsDetailRecDescriptionCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    /**
     * This instanceof test is what makes the casts in onBindViewHolder and in the cell hold;
     * changing one without the other throws ClassCastException on bind.
     */
    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof MallGoodsDetailRecDescriptionCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MallGoodsDetailRecDescriptionCell(
                this.activity,
                this.inflater.inflate(R.layout.mall_goods_detail_rec_description_cell, parent, false)
        );
    }

    /**
     * Payloads are ignored; each bind replaces the whole description text.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((MallGoodsDetailRecDescriptionCell) holder).configureCell((MallGoodsDetailRecDescriptionCellModel) items.get(position));
    }
}
