/*
 * Plugs the tool-entry row into an AdapterDelegates list: it claims positions whose item is a
 * WidgetsIndexCellModel, inflates WidgetsIndexCell holders from the widgets_index_cell layout, and
 * binds them by passing the item to configureCell.
 */
package com.zenrilia.shufaapp.modules.widgets.index.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class WidgetsIndexCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public WidgetsIndexCellAdapter(@NonNull Activity activity) {
        // Inflater taken once from the activity and reused for every holder created.
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Spacer or other model types return false here and are left to other delegates.
        return items.get(position) instanceof WidgetsIndexCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout params from the XML.
        return new WidgetsIndexCell(inflater.inflate(R.layout.widgets_index_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Payloads are ignored, so partial updates rebind the whole row; the casts hold because
        // the library calls this only where isForViewType returned true.
        WidgetsIndexCellModel cellModel = (WidgetsIndexCellModel)items.get(position);
        ((WidgetsIndexCell)holder).configureCell(cellModel);
    }
}
