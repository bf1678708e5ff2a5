/*
 * Pairs two videos for one two-tile row, plus an optional click listener. Either item may be null,
 * and the video cell shows a null item as a hidden half. The listener is set after construction
 * rather than passed in, so the row ignores taps until one is given.
 */
package com.zenrilia.shufaapp.modules.video.modules.index.views;

import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VideoIndexVideoCellModel implements CellModelProtocol {
    private VideoIndexVideoCellModel.Listener listener;

    public interface Listener {
        void onVideoClick(VideoListItem video);
    }

    public VideoIndexVideoCellModel.Listener getListener() {
        return listener;
    }

    public void setListener(VideoIndexVideoCellModel.Listener listener) {
        this.listener = listener;
    }

    private VideoListItem leftItem;
    private VideoListItem rightItem;

    public VideoListItem getLeftItem() {
        return leftItem;
    }

    public VideoListItem getRightItem() {
        return rightItem;
    }

    public VideoIndexVideoCellModel(VideoListItem leftItem, VideoListItem rightItem) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }
}
