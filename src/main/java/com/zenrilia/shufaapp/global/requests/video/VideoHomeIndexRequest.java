/*
 * Loads the video home screen from /video/home_index with no parameters. Response nests a Data
 * object that holds a coverflow list and a list of named Section groups, each with its own
 * VideoListItem list. Callers reach videos through getData, then through getCoverflow, or through
 * getSections and each Section's getVideos.
 */
package com.zenrilia.shufaapp.global.requests.video;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoHomeIndexRequest {
    public static void sendRequest(ContextWrapper context, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        HashMap<String, String> postMap = new HashMap<>();
        HttpRequest.sendRequest(context, "/video/home_index", getMap, postMap, responseHandler);
    }

    // 视频首页推荐与列表
    public class Response extends HttpResponse {
        /**
         * Null until filled, so getData().getCoverflow() on an unfilled Response throws
         * NullPointerException.
         */
        private Data data;

        public Data getData() {
            return data;
        }

        public class Data {
            private ArrayList<VideoListItem> coverflow;
            private ArrayList<Section> sections;

            public ArrayList<VideoListItem> getCoverflow() {
                return coverflow;
            }

            public ArrayList<Section> getSections() {
                return sections;
            }
        }

        /**
         * Section sits beside Data inside Response rather than inside Data, yet in this code it is
         * reached only through Data.getSections.
         */
        public class Section {
            private String name;
            private ArrayList<VideoListItem> videos;

            public String getName() {
                return name;
            }

            public ArrayList<VideoListItem> getVideos() {
                return videos;
            }
        }
    }
}
