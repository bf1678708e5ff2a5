/*
 * Adapter delegate for author rows. The host adapter asks isForViewType which delegate owns a
 * position, so creation and binding reach this delegate only for positions holding an author
 * model. It inflates the author-row layout and hands each bound item to the holder's
 * configureCell.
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

public class SingleCopybookListAuthorCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public SingleCopybookListAuthorCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // A null item fails the instanceof test, so this delegate does not claim it.
        return items.get(position) instanceof SingleCopybookListAuthorCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while leaving the RecyclerView to attach the view itself.
        View view = this.inflater.inflate(R.layout.copybook_single_list_author_cell, parent, false);
        return new SingleCopybookListAuthorCell(view, this.activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        // The cast relies on the host pairing this delegate's holders only with positions that
        // this delegate claimed in isForViewType.
        SingleCopybookListAuthorCell cell = (SingleCopybookListAuthorCell) viewHolder;
        cell.configureCell(items.get(position));
    }
}
