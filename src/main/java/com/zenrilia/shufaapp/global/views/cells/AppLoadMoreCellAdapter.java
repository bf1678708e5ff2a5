package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;

import java.util.List;

/**
 * Delegate for AppLoadMoreCellModel items.
 */
public class AppLoadMoreCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public AppLoadMoreCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof AppLoadMoreCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new AppLoadMoreCell(inflater.inflate(R.layout.global_app_load_more_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        AppLoadMoreCell cell = (AppLoadMoreCell) holder;
        // The state is read on every bind, so setState plus notifyDataSetChanged redraws it.
        cell.configureCell((AppLoadMoreCellModel) items.get(position));
    }
}
