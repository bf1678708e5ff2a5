/*
 * Joins the base adapter with four delegates from this module's views package: the banner, menu,
 * section-title and video cells. The caller supplies the model list already built.
 */
package com.zenrilia.shufaapp.modules.video.modules.index;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexBannerCellAdapter;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexMenuCellAdapter;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexSectionTitleCellAdapter;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexVideoCellAdapter;

import java.util.ArrayList;

/**
 * Video home list: banner, menu, section titles and rows of two videos.
 */
public class VideoIndexRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VideoIndexRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);
        // Every delegate is built with the same activity. The menu row's model,
        // VideoIndexMenuCellModel, gets its button listener through its own setListener, not
        // through this adapter.
        addDelegate(new VideoIndexBannerCellAdapter(activity));
        addDelegate(new VideoIndexMenuCellAdapter(activity));
        addDelegate(new VideoIndexSectionTitleCellAdapter(activity));
        addDelegate(new VideoIndexVideoCellAdapter(activity));
    }
}
