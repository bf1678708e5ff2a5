/*
 * Base list adapter with VipOrderDetailCellAdapter as its only delegate.
 */
package com.zenrilia.shufaapp.modules.vip.orderDetail;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.vip.orderDetail.views.VipOrderDetailCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class VipOrderDetailRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VipOrderDetailRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        // The models go to the base class; the activity is given only to the delegate.
        super(cellModels);

        addDelegate(new VipOrderDetailCellAdapter(activity));
    }
}
