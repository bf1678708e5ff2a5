/*
 * List adapter for the follow list; row handling lives in the base AppRecyclerViewAdapter and in
 * the single cell adapter registered here.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.fragment;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.views.UserFollowListCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class UserFollowListRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public UserFollowListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        // The models go to the base class first, as Java requires of a super call. The activity is
        // passed only to the delegate.
        super(cellModels);

        addDelegate(new UserFollowListCellAdapter(activity));
    }
}
