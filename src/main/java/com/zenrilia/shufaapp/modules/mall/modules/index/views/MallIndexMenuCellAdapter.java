/*
 * Shows a grid of menu entries as one row of a delegate-based RecyclerView list and reports which
 * entry was tapped. The adapter claims items that are MallIndexMenuCellModel and inflates a layout
 * whose root view must be an ExpandableGridView. Each bind builds a fresh MallIndexMenuItemAdapter
 * over the model's menu items. It also installs an item-click listener that turns a grid position
 * into the matching menu item and passes it to the model's listener.
 */
package com.zenrilia.shufaapp.modules.mall.modules.index.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.requests.mall.MallIndexRequest;
import com.zenrilia.shufaapp.global.views.ExpandableGridView;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class MallIndexMenuCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol{
        Activity activity;
        ExpandableGridView gridView;
        MallIndexMenuCellModel cellModel;
        public Cell(Activity activity, View itemView) {
            super(itemView);
            // The inflated root itself is cast to ExpandableGridView, so mall_index_menu_cell must
            // have that view as its root element or construction throws ClassCastException.
            this.gridView = (ExpandableGridView) itemView;
            this.activity = activity;
        }

        @Override
        public void configureCell(CellModelProtocol model) {
            cellModel = (MallIndexMenuCellModel) model;
            // Nothing is set when the menu list is null or empty. Otherwise a new grid adapter is
            // built on every bind.
            if (cellModel.getMenuItems() != null && cellModel.getMenuItems().size() > 0) {
                MallIndexMenuItemAdapter adapter = new MallIndexMenuItemAdapter(this.activity, cellModel.getMenuItems());
                this.gridView.setAdapter(adapter);
                this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        onMenuClick(i);
                    }
                });
            }
        }

        /**
         * The grid position is checked against the current model's list, and out-of-range indexes
         * are ignored. The listener is optional, so a tap with no listener set does nothing.
         */
        private void onMenuClick(int index) {
            if (index < 0 || index >= cellModel.getMenuItems().size()) { return; }
            MallIndexRequest.Response.MenuItem menuItem = cellModel.getMenuItems().get(index);
            if (cellModel.getListener() != null) {
                cellModel.getListener().onJump(menuItem);
            }
        }

    }

    public MallIndexMenuCellAdapter(Activity activity) {
        // 将预加载后的Layout和当前所在的Activity传进来
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Matches only items whose runtime type is MallIndexMenuCellModel.
        return items.get(position) instanceof MallIndexMenuCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The parent is passed for layout params with attach false, because RecyclerView adds the
        // row itself.
        return new MallIndexMenuCellAdapter.Cell(activity, inflater.inflate(R.layout.mall_index_menu_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((MallIndexMenuCellModel) items.get(position));
    }
}
