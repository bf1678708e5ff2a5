/*
 * Adapter delegate that claims list positions holding an AppTipsCellModel, inflates app_tips_cell
 * for them and binds the model into an AppTipsCell. Each delegate over the same
 * List<CellModelProtocol> is chosen by the model's class.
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

public class AppTipsCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public AppTipsCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof AppTipsCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new AppTipsCell(activity, inflater.inflate(R.layout.app_tips_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        AppTipsCell cell = (AppTipsCell) holder;
        cell.configureCell((AppTipsCellModel) items.get(position));
    }
}
