/*
 * Binds a list of post rows with a single row kind, the shared post cell. The section detail and
 * user home lists use the same delegate, so a change to it reaches those screens too.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.postsList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.views.BBSPostsListCellAdapter;

import java.util.ArrayList;

/**
 * Adapter for a plain list of post rows.
 */
public class BBSPostsListRecyclerViewAdapter extends AppRecyclerViewAdapter {
    public BBSPostsListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new BBSPostsListCellAdapter(activity));
    }
}
