package com.zenrilia.shufaapp.global;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are drawn by the cell delegates added to it. The list passed in is kept
 * by reference, so callers change it in place and then call notifyDataSetChanged.
 */
public class AppRecyclerViewAdapter extends ListDelegationAdapter<List<CellModelProtocol>> {

    public AppRecyclerViewAdapter(ArrayList<CellModelProtocol> items) {
        setItems(items);
    }

    public void addDelegate(AdapterDelegate<List<CellModelProtocol>> delegate) {
        delegatesManager.addDelegate(delegate);
    }
}
