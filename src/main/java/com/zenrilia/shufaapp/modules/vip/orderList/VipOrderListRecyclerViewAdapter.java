/*
 * Order-list adapter: the shared CommonSpaceCellAdapter from the global cells and this module's
 * VipOrderListCellAdapter are registered on the base adapter that holds the models.
 */
package com.zenrilia.shufaapp.modules.vip.orderList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.modules.vip.orderList.views.VipOrderListCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class VipOrderListRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VipOrderListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        // Both delegates are created with the same activity.
        addDelegate(new CommonSpaceCellAdapter(activity));
        addDelegate(new VipOrderListCellAdapter(activity));
    }
}
