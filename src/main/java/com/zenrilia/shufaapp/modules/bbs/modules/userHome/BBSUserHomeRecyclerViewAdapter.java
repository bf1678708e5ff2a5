/*
 * Binds a user's home page list. It registers a header row for the user, the shared post row and
 * an empty-state row for when there are no posts.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.userHome;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.userHome.views.BBSUserHomePostsEmptyCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.userHome.views.BBSUserHomeUserCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.views.BBSPostsListCellAdapter;

import java.util.ArrayList;

/**
 * Adapter for a user's home page: the user header, their posts, or an empty-state row.
 */
public class BBSUserHomeRecyclerViewAdapter extends AppRecyclerViewAdapter {
    public BBSUserHomeRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new BBSUserHomeUserCellAdapter(activity));
        addDelegate(new BBSPostsListCellAdapter(activity));
        // Both the post and empty-state rows are registered, so one adapter serves a user with
        // posts and a user without them.
        addDelegate(new BBSUserHomePostsEmptyCellAdapter(activity));
    }
}
