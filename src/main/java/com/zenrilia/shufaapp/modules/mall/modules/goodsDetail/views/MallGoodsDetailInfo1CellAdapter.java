/*
 * Decides which list items are info models, inflates the info layout into a
 * MallGoodsDetailInfo1Cell, and binds each info model to it through configureCell.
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

public class MallGoodsDetailInfo1CellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public MallGoodsDetailInfo1CellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Only MallGoodsDetailInfo1CellModel items match; other positions are left to the other
        // delegates.
        boolean isType = (items.get(position) instanceof MallGoodsDetailInfo1CellModel);
        return isType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The parent is passed with attachToRoot false, so the layout's sizes apply and
        // RecyclerView adds the view itself.
        return new MallGoodsDetailInfo1Cell(this.activity, inflater.inflate(R.layout.mall_goods_detail_info_1_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts rely on the type check in isForViewType. Payloads are ignored, so every bind
        // copies all four texts again.
        MallGoodsDetailInfo1Cell cell = (MallGoodsDetailInfo1Cell) holder;
        MallGoodsDetailInfo1CellModel model = (MallGoodsDetailInfo1CellModel) items.get(position);
        cell.configureCell(model);
    }
}
