/*
 * Plugs author rows into a delegate-based RecyclerView adapter. It claims any position whose model
 * is an author cell model, inflates the author row layout into a new cell, and binds by handing
 * the model to configureCell.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.create.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class CnCharCollectionCreateRecAuthorCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public CnCharCollectionCreateRecAuthorCellAdapter(Activity activity) {
        // The inflater is taken once from the activity and reused for every row this delegate
        // creates.
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // The delegate host chooses this delegate per position from this check, so the casts in
        // onBindViewHolder only ever see matching models.
        return items.get(position) instanceof CnCharCollectionCreateRecAuthorCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing false for attach lets the row take layout params from the parent while the
        // RecyclerView handles attaching it.
        return new CnCharCollectionCreateRecAuthorCell(
                activity,
                inflater.inflate(R.layout.cn_char_collection_create_rec_author_cell, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        CnCharCollectionCreateRecAuthorCell cell = (CnCharCollectionCreateRecAuthorCell)holder;
        CnCharCollectionCreateRecAuthorCellModel cellModel = (CnCharCollectionCreateRecAuthorCellModel)(items.get(position));

        // Payloads are ignored, so every bind, including partial change notifications, redraws
        // both the text and the check mark in full.
        cell.configureCell(cellModel);
    }
}
