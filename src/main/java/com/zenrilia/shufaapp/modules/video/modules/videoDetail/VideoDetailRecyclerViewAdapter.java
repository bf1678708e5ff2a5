/*
 * Builds the detail-page list from the base adapter plus four delegates. Three come from this
 * module's views package; the fourth, VideoListCellAdapter, is taken from the videoList module.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoDetail;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.views.VideoDetailInfoCellAdapter;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.views.VideoDetailSectionTitleCellAdapter;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.views.VideoDetailSeriesCellAdapter;
import com.zenrilia.shufaapp.modules.video.modules.videoList.views.VideoListCellAdapter;

import java.util.ArrayList;

/**
 * Video detail list: info row, section titles, episodes and related videos.
 */
public class VideoDetailRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VideoDetailRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);
        addDelegate(new VideoDetailInfoCellAdapter(activity));
        addDelegate(new VideoDetailSectionTitleCellAdapter(activity));
        addDelegate(new VideoDetailSeriesCellAdapter(activity));
        // Reusing VideoListCellAdapter means related-video rows here are drawn by the same class
        // as the rows in VideoListRecyclerViewAdapter. A change to that cell therefore affects
        // both lists.
        addDelegate(new VideoListCellAdapter(activity));
    }
}
