/*
 * Carries the banner videos and an optional click listener for one banner row. The list passed to
 * the constructor is stored and returned as the same reference. The listener may stay null, in
 * which case the banner row ignores taps.
 */
package com.zenrilia.shufaapp.modules.video.modules.index.views;

import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class VideoIndexBannerCellModel implements CellModelProtocol {
    private ArrayList<VideoListItem> banners;
    private VideoIndexBannerCellModel.Listener listener;

    public interface Listener {
        void onBannerClick(VideoListItem banner);
    }

    public VideoIndexBannerCellModel.Listener getListener() {
        return listener;
    }

    public void setListener(VideoIndexBannerCellModel.Listener listener) {
        this.listener = listener;
    }

    public ArrayList<VideoListItem> getBanners() {
        return banners;
    }

    public VideoIndexBannerCellModel(ArrayList<VideoListItem> banners) {
        this.banners = banners;
    }

}
