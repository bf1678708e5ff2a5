/*
 * Dialog list adapter with one delegate, VipPurchaseDialogCellAdapter, which sits in this same
 * package and so needs no import.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class VipPurchaseDialogRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VipPurchaseDialogRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        // The activity is passed only to that delegate; the base adapter gets just the models.
        addDelegate(new VipPurchaseDialogCellAdapter(activity));
    }
}
