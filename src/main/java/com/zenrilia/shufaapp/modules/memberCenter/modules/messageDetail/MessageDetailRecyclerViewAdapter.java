/*
 * Binds a message's detail as comment rows, reusing the comment cell of the post detail screen.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.messageDetail;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailCommentCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

/**
 * A change to the post detail comment row also changes how messages look here.
 */
public class MessageDetailRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public MessageDetailRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new BBSPostsDetailCommentCellAdapter(activity));
    }
}
