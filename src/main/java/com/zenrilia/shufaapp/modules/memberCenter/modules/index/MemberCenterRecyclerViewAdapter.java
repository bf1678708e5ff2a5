/*
 * Registers six row delegates for the member centre list. Two of them are distinct VIP cells, one
 * named for Google Play. The button and spacer rows are the shared app-wide ones that the settings
 * list also uses.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.ButtonCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterGooglePlayVIPCellAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterHeaderCellAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterMenuCellAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.index.views.MemberCenterVIPCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

/**
 * Member centre list: header, VIP cell, menu rows, spacers and the basic-mode button.
 */
public class MemberCenterRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public MemberCenterRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new MemberCenterHeaderCellAdapter(activity));
        addDelegate(new CommonSpaceCellAdapter(activity));
        // Both VIP delegates are registered; the models the screen adds decide which VIP cell
        // appears.
        addDelegate(new MemberCenterGooglePlayVIPCellAdapter(activity));
        addDelegate(new MemberCenterVIPCellAdapter(activity));
        addDelegate(new MemberCenterMenuCellAdapter(activity));
        addDelegate(new ButtonCellAdapter(activity));
    }
}
