/*
 * List adapter for the profile-edit screen: the base adapter holds the models, and two cell
 * adapters from the shared global cells package, CommonSpaceCellAdapter and DefaultCellAdapter,
 * are registered on it.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.DefaultCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class UserInfoModifyRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public UserInfoModifyRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        // Both delegates get the same activity. CommonSpaceCellAdapter is also registered by other
        // list adapters in this code, so a change to it is not local to this screen.
        addDelegate(new CommonSpaceCellAdapter(activity));
        addDelegate(new DefaultCellAdapter(activity));
    }
}
