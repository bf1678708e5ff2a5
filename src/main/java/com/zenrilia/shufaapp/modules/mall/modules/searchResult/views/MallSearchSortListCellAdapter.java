/*
 * Adds sort-option rows to a RecyclerView adapter built on AdapterDelegates over mixed
 * CellModelProtocol items. It claims positions holding MallSearchSortListCellModel, inflates
 * mall_search_sort_list_cell for them, and binds each through the holder's configureCell.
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

public class MallSearchSortListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public MallSearchSortListCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        CellModelProtocol item = items.get(position);
        return item instanceof MallSearchSortListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // provides the layout parameters.
        View view = inflater.inflate(R.layout.mall_search_sort_list_cell, parent, false);
        MallSearchSortListCell cell = new MallSearchSortListCell(activity, view);
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        MallSearchSortListCell cell = (MallSearchSortListCell)viewHolder;
        // Both casts rely on isForViewType having claimed this position. Payloads are ignored, so
        // every bind fully refreshes the row.
        cell.configureCell((MallSearchSortListCellModel)items.get(position));
    }
}
