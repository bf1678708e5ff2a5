/*
 * Puts the VIP detail list together from the base adapter and six delegates: five from this
 * module's views package (header, privilege list, section header, product and help) and the global
 * CommonSpaceCellAdapter.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailHeaderCellAdapter;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailHelpCellAdapter;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailPrivilegeListCellAdapter;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailProductCellAdapter;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailSectionHeaderCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class VipDetailRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VipDetailRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        // All six delegates take the same activity. The base adapter receives the models before
        // any delegate is added, and this constructor does nothing else with the models.
        addDelegate(new VipDetailHeaderCellAdapter(activity));
        addDelegate(new CommonSpaceCellAdapter(activity));
        addDelegate(new VipDetailPrivilegeListCellAdapter(activity));
        addDelegate(new VipDetailSectionHeaderCellAdapter(activity));
        addDelegate(new VipDetailProductCellAdapter(activity));
        addDelegate(new VipDetailHelpCellAdapter(activity));
    }
}
