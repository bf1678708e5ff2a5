/*
 * Adapter delegate that claims every list position holding a VipAllPrivilegeCellModel, inflates
 * the privilege cell layout into a VipAllPrivilegeCell, and binds it by passing the model to
 * configureCell. The activity is kept because each cell needs it to measure the screen width.
 */
package com.zenrilia.shufaapp.modules.vip.allPrivileges.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class VipAllPrivilegeCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public VipAllPrivilegeCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VipAllPrivilegeCellModel;
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself, but passing the
        // parent still gives the view grid layout params, which the cell casts.
        return new VipAllPrivilegeCell(inflater.inflate(R.layout.vip_all_privilege_cell, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder viewHolder2, @NonNull List<Object> payloads) {
        VipAllPrivilegeCellModel item = (VipAllPrivilegeCellModel)items.get(position);
        VipAllPrivilegeCell viewHolder = (VipAllPrivilegeCell)viewHolder2;
        viewHolder.configureCell(item);
    }
}
