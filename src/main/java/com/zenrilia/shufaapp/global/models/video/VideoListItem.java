/*
 * One entry in a video list: cover, category label, name, play count, sub-video count, duration
 * and type. The values have getters only.
 */
package com.zenrilia.shufaapp.global.models.video;

public class VideoListItem {
    private String album_url;
    private String category_label;
    private int id;
    private String name;
    /**
     * The counters start at zero unless a value is assigned.
     */
    private int play_count = 0;
    private int sub_video_count = 0;
    private int video_duration = 0;
    private int video_type;

    public String getAlbum_url() {
        return album_url;
    }

    public String getCategory_label() {
        return category_label;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getSub_video_count() {
        return sub_video_count;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public int getVideo_type() {
        return video_type;
    }

}
