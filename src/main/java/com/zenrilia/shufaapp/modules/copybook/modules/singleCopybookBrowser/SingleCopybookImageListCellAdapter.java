/*
 * Adapter delegate for the character image grid. It claims positions holding a
 * SingleCopybookImageListCellModel, inflates the image cell layout for them and binds each item
 * through the holder's configureCell. The host adapter reaches this delegate through
 * isForViewType.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser;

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

public class SingleCopybookImageListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public SingleCopybookImageListCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // A null item fails the instanceof test and is not claimed here.
        return items.get(position) instanceof SingleCopybookImageListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The cell layout's root must be a TouchableOpacity, because SingleCopybookImageListCell
        // casts itemView to that type.
        View view = this.inflater.inflate(R.layout.copybook_single_image_list_cell, parent, false);
        return new SingleCopybookImageListCell(view, this.activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Payloads are ignored, so every bind, partial or full, redraws the whole cell.
        SingleCopybookImageListCell cell = (SingleCopybookImageListCell) holder;
        cell.configureCell(items.get(position));
    }
}
