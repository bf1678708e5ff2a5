/*
 * Registers the plain result row with a RecyclerView adapter built on AdapterDelegates, whose list
 * holds mixed CellModelProtocol items. It claims positions holding
 * MallSearchResultListNormalCellModel, inflates mall_search_result_list_normal_cell for them, and
 * hands each item to the holder's configureCell.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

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

public class MallSearchResultListNormalCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public MallSearchResultListNormalCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        CellModelProtocol item = items.get(position);
        return item instanceof MallSearchResultListNormalCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The parent supplies layout parameters while attachToRoot stays false, since RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.mall_search_result_list_normal_cell, parent, false);
        MallSearchResultListNormalCell cell = new MallSearchResultListNormalCell(activity, view);
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        MallSearchResultListNormalCell cell = (MallSearchResultListNormalCell)viewHolder;
        // The casts hold because this delegate is asked to bind only the positions its
        // isForViewType claimed. Payloads are ignored, so each bind redraws the whole row.
        cell.configureCell((MallSearchResultListNormalCellModel)items.get(position));
    }
}
