/*
 * Plugs the clear-history row into an adapter-delegates list. isForViewType claims positions that
 * hold a MallSearchInputClearHistoryCellModel, onCreateViewHolder builds the cell from its layout,
 * and onBindViewHolder hands the model to the cell.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class MallSearchInputClearHistoryCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public MallSearchInputClearHistoryCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof MallSearchInputClearHistoryCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The row is inflated against parent to get its layout params but is not attached, since
        // RecyclerView attaches it.
        return new MallSearchInputClearHistoryCell(activity,inflater.inflate(R.layout.mall_search_input_clear_history_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Both casts rely on isForViewType having routed only this model type here. Payloads are
        // ignored, so the row is always fully rebound.
        MallSearchInputClearHistoryCell cell = (MallSearchInputClearHistoryCell)holder;
        cell.configureCell((MallSearchInputClearHistoryCellModel)items.get(position));
    }
}
