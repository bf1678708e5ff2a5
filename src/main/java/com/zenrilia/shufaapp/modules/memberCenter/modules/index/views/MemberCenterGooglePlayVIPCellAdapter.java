/*
 * Adapter delegate for positions that hold a MemberCenterGooglePlayVIPCellModel. It inflates the
 * Google Play VIP layout into a top-level MemberCenterGooglePlayVIPCell and binds the row by
 * handing it the model through configureCell. The holder class lives in its own file, not nested
 * here.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class MemberCenterGooglePlayVIPCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    public MemberCenterGooglePlayVIPCellAdapter (@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // An instanceof test, so a null item or any other model type is left for another delegate.
        CellModelProtocol cellModel = items.get(position);
        if(cellModel instanceof MemberCenterGooglePlayVIPCellModel) {
            return true;
        }else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the returned view itself; passing
        // true would add it to the parent early.
        MemberCenterGooglePlayVIPCell memberCenterGooglePlayVIPCell = new MemberCenterGooglePlayVIPCell(this.inflater.inflate(R.layout.member_center_google_play_vip_cell, parent, false));
        return memberCenterGooglePlayVIPCell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast relies on isForViewType having claimed this position; a mismatched model throws
        // ClassCastException.
        MemberCenterGooglePlayVIPCellModel cellModel = (MemberCenterGooglePlayVIPCellModel)items.get(position);
        MemberCenterGooglePlayVIPCell memberCenterGooglePlayVIPCell = (MemberCenterGooglePlayVIPCell) holder;
        memberCenterGooglePlayVIPCell.configureCell(cellModel);
    }
}
