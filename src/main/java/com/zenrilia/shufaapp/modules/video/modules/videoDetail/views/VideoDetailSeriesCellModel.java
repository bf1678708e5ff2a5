/*
 * Wraps one episode VideoItem for the series cell. It keeps the whole item, so the listener
 * receives the full item, not just a URL, when the row is tapped.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoDetail.views;

import com.zenrilia.shufaapp.global.requests.video.VideoDetailRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VideoDetailSeriesCellModel implements CellModelProtocol {

    public interface Listener {
        void onPlay(VideoDetailRequest.Response.VideoItem videoItem);
    }

    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Public and also exposed through getVideoItem; the series cell reads it through the getter.
     */
    public VideoDetailRequest.Response.VideoItem videoItem;

    public VideoDetailRequest.Response.VideoItem getVideoItem() {
        return videoItem;
    }

    public VideoDetailSeriesCellModel(VideoDetailRequest.Response.VideoItem videoItem) {
        this.videoItem = videoItem;
    }

}
