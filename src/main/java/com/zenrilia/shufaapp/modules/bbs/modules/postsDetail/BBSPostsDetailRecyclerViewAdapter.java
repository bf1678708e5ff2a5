/*
 * Binds the post detail screen, whose list mixes the post's title, its images, the add time,
 * comment rows and a load-more row. The comment row delegate is reused by the message detail list,
 * so a change to it shows up there as well.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppLoadMoreCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailAddTimeCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailCommentCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailImageCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailTitleCellAdapter;

import java.util.ArrayList;

/**
 * Adapter for the post detail: title, images, add time, comments and the load-more row.
 */
public class BBSPostsDetailRecyclerViewAdapter extends AppRecyclerViewAdapter {
    public BBSPostsDetailRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new BBSPostsDetailTitleCellAdapter(activity));
        addDelegate(new BBSPostsDetailImageCellAdapter(activity));
        addDelegate(new BBSPostsDetailAddTimeCellAdapter(activity));
        addDelegate(new BBSPostsDetailCommentCellAdapter(activity));
        // The load-more delegate is the shared app-wide one, not a forum-specific row.
        addDelegate(new AppLoadMoreCellAdapter(activity));
    }
}
