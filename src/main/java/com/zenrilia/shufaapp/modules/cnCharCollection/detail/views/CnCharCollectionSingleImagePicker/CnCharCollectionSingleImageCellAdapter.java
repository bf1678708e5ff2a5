/*
 * Adapter delegate for the picker's image grid. It claims each position whose model is a
 * CnCharCollectionSingleImageCellModel, inflates the cell layout and binds by passing the model to
 * the cell's configureCell. The Activity supplies the LayoutInflater and is handed to each created
 * cell.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.detail.views.CnCharCollectionSingleImagePicker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class CnCharCollectionSingleImageCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private Activity activity;
    private LayoutInflater inflater;

    public CnCharCollectionSingleImageCellAdapter(Activity activity){
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof CnCharCollectionSingleImageCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself. Passing
        // the parent still applies its layout params.
        return new CnCharCollectionSingleImageCell(this.activity, inflater.inflate(R.layout.cn_char_collection_single_image_cell, parent, false));
    }

    /**
     * Payloads are ignored, so every bind, partial or full, reruns all of configureCell.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((CnCharCollectionSingleImageCell)holder).configureCell((CnCharCollectionSingleImageCellModel)items.get(position));
    }
}
