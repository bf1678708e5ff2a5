/*
 * Hands the models to the base adapter, with VideoListCellAdapter as the only delegate.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.videoList.views.VideoListCellAdapter;

import java.util.ArrayList;

/**
 * Video list: one row per video.
 */
public class VideoListRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VideoListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);
        // VideoDetailRecyclerViewAdapter registers this same cell adapter class, so the two lists
        // share one row class.
        addDelegate(new VideoListCellAdapter(activity));
    }
}
