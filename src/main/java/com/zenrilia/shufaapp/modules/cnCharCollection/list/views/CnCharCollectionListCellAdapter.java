/*
 * Adapter delegate that claims every list position whose model is a CnCharCollectionListCellModel.
 * For those positions it inflates the cell layout into a CnCharCollectionListCell and binds it by
 * handing the model to configureCell. It keeps the activity because the cell needs it for
 * resources and screen width.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.list.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class CnCharCollectionListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    // 上下文
    private Activity activity;
    // 视图展示对象
    private LayoutInflater inflater;

    public CnCharCollectionListCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        CellModelProtocol cellModel = items.get(position);
        // The delegate manager uses this type check to route positions, so other model types in
        // the same list go to other delegates.
        return cellModel instanceof CnCharCollectionListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new CnCharCollectionListCell(this.activity, inflater.inflate(R.layout.cn_char_collection_list_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Both casts rely on isForViewType having matched this position. Payloads are ignored, so
        // every bind is a full rebuild.
        CnCharCollectionListCellModel cellModel = (CnCharCollectionListCellModel) items.get(position);
        CnCharCollectionListCell targetHolder = (CnCharCollectionListCell)holder;
        targetHolder.configureCell(cellModel);
    }
}
