/*
 * Base list adapter with VipAllPrivilegeCellAdapter as its only delegate.
 */
package com.zenrilia.shufaapp.modules.vip.allPrivileges;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.vip.allPrivileges.views.VipAllPrivilegeCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class VipAllPrivilegesRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VipAllPrivilegesRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        // The models go to the base class before the delegate is registered; the delegate is built
        // with the activity.
        super(cellModels);

        addDelegate(new VipAllPrivilegeCellAdapter(activity));
    }
}
