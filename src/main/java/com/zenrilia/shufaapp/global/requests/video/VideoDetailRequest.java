/*
 * Fetches one item's details from /video/video_detail, sending the given id as the video_id query
 * value with an empty form map. Response wraps a single VideoItem that can nest further VideoItem
 * entries in sub_video_list and also carries a list of VideoListItem recommendations, so one reply
 * can describe an item together with its parts and related videos.
 */
package com.zenrilia.shufaapp.global.requests.video;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoDetailRequest {
    /**
     * The parameter is named sub_video_id but is sent under the key video_id, so passing 42 gives
     * a query map of video_id=42.
     */
    public static void sendRequest(ContextWrapper context, int sub_video_id, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        getMap.put("video_id", String.valueOf(sub_video_id));
        HashMap<String, String> postMap = new HashMap<>();
        HttpRequest.sendRequest(context, "/video/video_detail", getMap, postMap, responseHandler);
    }

    // 返回专辑或单个视频详情
    public class Response extends HttpResponse {
        private VideoItem data;

        public VideoItem getData() {
            return data;
        }

        public class VideoItem {
            private int id;
            private String name;
            private String intro;
            private String album_url;
            private int video_source;
            private String video_url;
            /**
             * Int fields such as this one stay 0 when never set, so a 0 duration or count cannot
             * be told apart from a missing value.
             */
            private int video_duration;
            private int play_count;
            /**
             * Each entry is a full VideoItem, so it may hold its own sub_video_list in turn; code
             * walking the tree should expect null at any level that was never filled.
             */
            private ArrayList<VideoItem> sub_video_list;
            private ArrayList<VideoListItem> recommend_videos;

            public int getId() {
                return id;
            }
            public String getName() {
                return name;
            }
            public String getIntro() {
                return intro;
            }
            public String getAlbum_url() {
                return album_url;
            }
            public int getVideo_source() {
                return video_source;
            }
            public String getVideo_url() {
                return video_url;
            }
            public int getVideo_duration() {
                return video_duration;
            }
            public int getPlay_count() {
                return play_count;
            }
            public ArrayList<VideoItem> getSub_video_list() {
                return sub_video_list;
            }
            public ArrayList<VideoListItem> getRecommend_videos() {
                return recommend_videos;
            }
        }
    }
}
