/*
 * AdapterDelegate that creates and binds DictSearchCell rows for list entries that are
 * DictSearchCellModel instances. The delegates library calls isForViewType to choose this
 * delegate, then onCreateViewHolder to inflate the cell layout, then onBindViewHolder to pass the
 * entry to configureCell.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.search.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class DictSearchCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public DictSearchCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // This class check is what makes both casts in onBindViewHolder hold.
        return items.get(position) instanceof DictSearchCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated without attaching to parent, since RecyclerView attaches it; the activity is
        // passed on for screen-width sizing.
        return new DictSearchCell(inflater.inflate(R.layout.widgets_dict_search_cell,parent,false), this.activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        DictSearchCell cell = (DictSearchCell) holder;
        DictSearchCellModel cellModel = (DictSearchCellModel) items.get(position);
        cell.configureCell(cellModel);
    }
}
