/*
 * Plugs AppSplitMenuCell into an adapter-delegates RecyclerView adapter whose items are a
 * List<CellModelProtocol>. isForViewType claims positions holding an AppSplitMenuCellModel,
 * onCreateViewHolder inflates app_split_menu_cell, and onBindViewHolder hands the model at that
 * position to the cell.
 */
package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;

import java.util.List;

public class AppSplitMenuCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public AppSplitMenuCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof AppSplitMenuCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflating against parent without attaching gives the row the parent's layout params. The
        // Activity is passed on for color lookups.
        return new AppSplitMenuCell(activity, inflater.inflate(R.layout.app_split_menu_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        AppSplitMenuCell cell = (AppSplitMenuCell) holder;
        cell.configureCell((AppSplitMenuCellModel) items.get(position));
    }
}
