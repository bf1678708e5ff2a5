/*
 * Adapter delegate for two-tile copybook rows. It claims positions holding a
 * SingleCopybookListCellModel, inflates the row layout for them and binds each item through the
 * holder's configureCell. The host adapter routes positions here through isForViewType.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views;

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

public class SingleCopybookListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public SingleCopybookListCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // A null item fails the instanceof test and is left to other delegates.
        return items.get(position) instanceof SingleCopybookListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflating against parent without attaching gives the row RecyclerView layout params,
        // which the RecyclerView attaches itself.
        View view = this.inflater.inflate(R.layout.copybook_single_list_cell, parent, false);
        return new SingleCopybookListCell(view, this.activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        // The cast holds only because the host binds this delegate's holders at positions this
        // delegate claimed.
        SingleCopybookListCell cell = (SingleCopybookListCell) viewHolder;
        cell.configureCell(items.get(position));
    }
}
