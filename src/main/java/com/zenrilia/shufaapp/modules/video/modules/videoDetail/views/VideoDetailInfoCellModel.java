/*
 * Holds the fields the info cell shows, copied from a VideoItem once at construction, plus a click
 * listener that the activity sets to start playback.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoDetail.views;

import com.zenrilia.shufaapp.global.requests.video.VideoDetailRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VideoDetailInfoCellModel implements CellModelProtocol {

    /**
     * Receives the model's video URL when its play button is tapped; the URL may be null.
     */
    public interface Listener {
        void onClickUrl(String url);
    }

    private int id;
    /**
     * A Boolean object, but never null, because the constructor always assigns it.
     */
    private Boolean isSeries;
    private String albumUrl;
    private String name;
    private String intro;
    private String videoUrl;

    public int getId() {
        return id;
    }

    public Boolean getIsSeries() {
        return isSeries;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public VideoDetailInfoCellModel(VideoDetailRequest.Response.VideoItem videoItem) {
        id = videoItem.getId();
        // True only when the item has at least one sub-video; a null list counts as none.
        isSeries = (videoItem.getSub_video_list() != null && videoItem.getSub_video_list().size() > 0);
        albumUrl = videoItem.getAlbum_url();
        name = videoItem.getName();
        intro = videoItem.getIntro();
        videoUrl = videoItem.getVideo_url();
    }

}
