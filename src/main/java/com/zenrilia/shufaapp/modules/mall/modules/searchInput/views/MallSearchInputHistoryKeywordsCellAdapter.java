/*
 * Plugs the history keyword row into an adapter-delegates list. isForViewType claims positions
 * that hold a MallSearchInputHistoryKeywordsCellModel, onCreateViewHolder builds the cell from its
 * layout, and onBindViewHolder gives the model to the cell.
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

public class MallSearchInputHistoryKeywordsCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;
    public MallSearchInputHistoryKeywordsCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof MallSearchInputHistoryKeywordsCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated with parent to get layout params but not attached; RecyclerView attaches the
        // row itself.
        return new MallSearchInputHistoryKeywordsCell(activity,inflater.inflate(R.layout.mall_search_input_history_keywords_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts depend on isForViewType having matched this position. Payloads are ignored, so
        // each bind sets the whole row.
        MallSearchInputHistoryKeywordsCell cell = (MallSearchInputHistoryKeywordsCell)holder;
        cell.configureCell((MallSearchInputHistoryKeywordsCellModel)items.get(position));
    }
}
