/*
 * Search-result adapter: the base adapter holds the models, and this module's
 * DictSearchEmptyCellAdapter and DictSearchCellAdapter are registered on it.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.search;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.widgets.dict.search.views.DictSearchCellAdapter;
import com.zenrilia.shufaapp.modules.widgets.dict.search.views.DictSearchEmptyCellAdapter;

import java.util.ArrayList;

/**
 * Dictionary results: result cells, or the single empty-message row.
 */
public class DictSearchRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public DictSearchRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);
        // The constructor only registers delegates. Which rows the list holds is decided by
        // whoever fills cellModels.
        addDelegate(new DictSearchEmptyCellAdapter(activity));
        addDelegate(new DictSearchCellAdapter(activity));
    }
}
