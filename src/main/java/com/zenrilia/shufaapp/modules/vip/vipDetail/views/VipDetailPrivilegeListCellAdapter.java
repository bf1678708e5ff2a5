/*
 * Shows at most four VIP privileges in a grid inside a RecyclerView cell, with a show-all button
 * that appears only when the model holds more than four. The delegate, registered with the
 * adapterdelegates library, claims positions whose item is a VipDetailPrivilegeListCellModel,
 * inflates the list layout into a Cell and binds it through configureCell. Each bind builds a
 * fresh VipDetailPrivilegeItemAdapter over the visible slice of the list. Taps on the grid and on
 * the button go to the model's listener.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.views.ExpandableGridView;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.ArrayList;
import java.util.List;

public class VipDetailPrivilegeListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    /**
     * Kept so that every Cell created can pass it on to the grid's item adapter.
     */
    private Activity activity;

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        VipDetailPrivilegeListCellModel cellModel;
        /**
         * Each bind needs it to build a VipDetailPrivilegeItemAdapter, which inflates its rows
         * with it.
         */
        Activity activity;

        private ExpandableGridView gridView;
        private TouchableOpacity allPrivilegeButton;

        public Cell(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            gridView = itemView.findViewById(R.id.grid_view);
            allPrivilegeButton = itemView.findViewById(R.id.all_privilege_button);

            allPrivilegeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {

                @Override
                public void onClick(TouchableOpacity view) {
                    moreButtonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (VipDetailPrivilegeListCellModel)cellModel;

            // Hidden first, so the early return for an empty list leaves the button hidden even if
            // the previous model had shown it.
            allPrivilegeButton.setVisibility(View.INVISIBLE);

            if (this.cellModel.getPrivileges() == null || this.cellModel.getPrivileges().size() <= 0) {
                // Clearing the adapter and click listener keeps a recycled cell from showing, or
                // reacting to taps on, the previous model's privileges.
                gridView.setAdapter(null);
                gridView.setOnItemClickListener(null);
                return;
            }
            // For example, five or more privileges show the button, while exactly four or fewer
            // keep it hidden.
            allPrivilegeButton.setVisibility(this.cellModel.getPrivileges().size() > 4? View.VISIBLE: View.INVISIBLE);

            // With seven privileges the grid gets a new ArrayList holding items 0 to 3; with four
            // or fewer it gets the model's own list. The subList is copied because the item
            // adapter takes an ArrayList.
            ArrayList<VipDetailRequest.Response.VIPPrivilege> privileges = this.cellModel.getPrivileges().size() <= 4 ? this.cellModel.getPrivileges() : new ArrayList<VipDetailRequest.Response.VIPPrivilege>(this.cellModel.getPrivileges().subList(0, 4));
            VipDetailPrivilegeItemAdapter adapter = new VipDetailPrivilegeItemAdapter(activity, privileges);

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onClick(i);
                }
            });

        }

        /**
         * The grid index is checked against the model's full list. Because the grid shows the
         * first entries in the same order, index i is the same privilege in both lists.
         */
        private void onClick(int index) {
            // cellModel needs no null check here, because configureCell stores the model before it
            // installs the listener that calls this method.
            if (index >= 0 && index < cellModel.getPrivileges().size()) {
                VipDetailRequest.Response.VIPPrivilege privilege = cellModel.getPrivileges().get(index);
                if (cellModel.getListener() != null) {
                    cellModel.getListener().privilegesClick(privilege);
                }
            }
        }

        private void moreButtonClick() {
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().moreButtonClick();
            }
        }
    }

    public VipDetailPrivilegeListCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VipDetailPrivilegeListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // Unlike the header delegate, this Cell also receives the activity, which it needs for its
        // grid adapter.
        return new VipDetailPrivilegeListCellAdapter.Cell(inflater.inflate(R.layout.vip_detail_privilege_list_cell, viewGroup, false), activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        VipDetailPrivilegeListCellAdapter.Cell cell = (VipDetailPrivilegeListCellAdapter.Cell) viewHolder;
        VipDetailPrivilegeListCellModel cellModel = (VipDetailPrivilegeListCellModel) items.get(i);
        cell.configureCell(cellModel);
    }
}
