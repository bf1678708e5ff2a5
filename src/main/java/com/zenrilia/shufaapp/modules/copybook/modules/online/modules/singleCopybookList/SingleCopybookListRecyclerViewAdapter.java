/*
 * Binds the single-character copybook list: author header rows, rows that each hold two copybooks,
 * and the plain copybook cell shared with the copybook grid adapter.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views.SingleCopybookListAuthorCellAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views.SingleCopybookListCellAdapter;

import java.util.ArrayList;

/**
 * Author header rows followed by rows of two copybooks.
 */
public class SingleCopybookListRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public SingleCopybookListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> items) {
        super(items);

        addDelegate(new SingleCopybookListAuthorCellAdapter(activity));
        addDelegate(new SingleCopybookListCellAdapter(activity));
        // This is the same delegate the copybook grid uses, so a model from that grid can also
        // appear in this list.
        addDelegate(new CopybookListCellAdapter(activity));
    }
}
