/*
 * Binds a section's page from one mixed list: the section info row, the shared spacer and the
 * section's posts. The posts use the same post cell as the forum post lists and the user home
 * page.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail.views.BBSSectionDetailSectionCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.views.BBSPostsListCellAdapter;

import java.util.ArrayList;

/**
 * Adapter for a section page: the section info row, a spacer, then the section's posts.
 */
public class BBSSectionDetailRecyclerViewAdapter extends AppRecyclerViewAdapter {
    public BBSSectionDetailRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new BBSSectionDetailSectionCellAdapter(activity));
        addDelegate(new CommonSpaceCellAdapter(activity));
        // Post rows here and on the forum index share this one delegate.
        addDelegate(new BBSPostsListCellAdapter(activity));
    }
}
