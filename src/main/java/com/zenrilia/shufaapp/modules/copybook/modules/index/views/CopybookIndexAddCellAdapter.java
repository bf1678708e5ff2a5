/*
 * Adapter delegate that lets a shared list adapter show the add tile. It claims every position
 * holding a CopybookIndexAddCellModel, inflates the tile layout, and binds it. The root of that
 * layout must be a TouchableOpacity.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views;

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

public class CopybookIndexAddCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public CopybookIndexAddCellAdapter(Activity activity){
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {

        CellModelProtocol theClass = items.get(position);

        // A plain type test, so each add model, at any position, gets this view type.
        if (theClass instanceof CopybookIndexAddCellModel){
            return true;
        }else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing false for attach lets RecyclerView add the view itself, while the parent still
        // supplies the layout params that configureCell later edits.
        View view = this.inflater.inflate(R.layout.copybook_index_add_cell, parent, false);

        // The activity is passed on so the cell can read the screen width when it sizes itself.
        RecyclerView.ViewHolder viewHolder = new CopybookIndexAddCell(view, this.activity);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((CopybookIndexAddCell)holder).configureCell((CopybookIndexAddCellModel)items.get(position));
    }

}
