/*
 * Tools-index adapter made of the base adapter, the shared CommonSpaceCellAdapter and this
 * module's WidgetsIndexCellAdapter.
 */
package com.zenrilia.shufaapp.modules.widgets.index;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.modules.widgets.index.views.WidgetsIndexCellAdapter;

import java.util.ArrayList;

/**
 * Tools index list: spacer rows and tool rows.
 */
public class WidgetsIndexRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public WidgetsIndexRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);
        // The same CommonSpaceCellAdapter class is also registered by the VIP order-list, VIP
        // detail and profile-edit adapters.
        addDelegate(new CommonSpaceCellAdapter(activity));
        addDelegate(new WidgetsIndexCellAdapter(activity));
    }
}
