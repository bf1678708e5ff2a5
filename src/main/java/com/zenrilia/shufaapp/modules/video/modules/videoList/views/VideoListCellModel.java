/*
 * Turns a VideoListItem from the server into the display strings a list cell needs, and holds the
 * click listener the activity attaches afterwards. Items whose video_type is 2 are treated as
 * sets.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoList.views;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VideoListCellModel implements CellModelProtocol {

    public interface Listener {
        void onClickVideo(int id);
    }

    private Listener listener;
    private int id;
    private String imageUrl;
    private String title;
    private String categoryString;
    private String subTitle;
    private Boolean isSet;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryString() {
        return categoryString;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Boolean getIsSet() {
        return isSet;
    }

    public VideoListCellModel(VideoListItem videoListItem) {

        id = videoListItem.getId();
        imageUrl = videoListItem.getAlbum_url();
        title = videoListItem.getName();
        categoryString = videoListItem.getCategory_label();
        // Only video_type 2 counts as a set; any other value is a single video.
        isSet = videoListItem.getVideo_type() == 2;

        if (isSet) {
            // The set subtitle shows the episode count, then the viewer count; for example, 12 and
            // 300 give "12集 | 300人观看". Single videos show the formatted duration in place of the
            // episode count.
            subTitle = videoListItem.getSub_video_count() + "集 | " + videoListItem.getPlay_count() + "人观看";
        } else {
            subTitle = AppUtility.videoDurationFormatString(videoListItem.getVideo_duration()) +
                    " | " + videoListItem.getPlay_count() + "人观看";
        }
    }
}
