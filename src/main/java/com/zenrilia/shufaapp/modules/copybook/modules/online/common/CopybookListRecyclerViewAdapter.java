/*
 * Binds copybook grids for both the online lists and the library screens. One adapter therefore
 * covers copybook cells, library category cells and the trailing "+" cell, whose model carries
 * only a tap listener.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.common;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.CopybookIndexAddCellAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.index.views.CopybookIndexCateCellAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellAdapter;

import java.util.ArrayList;

/**
 * Copybook grid adapter. The library screens share it, so it also takes their category and "+"
 * cells.
 */
public class CopybookListRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public CopybookListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> items) {
        super(items);

        addDelegate(new CopybookListCellAdapter(activity));
        addDelegate(new CopybookIndexCateCellAdapter(activity));
        // The category and "+" delegates come from the library index package.
        addDelegate(new CopybookIndexAddCellAdapter(activity));
    }
}
