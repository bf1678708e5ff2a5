/*
 * Fetches one page of album lists and picks the server path from the VideoListType value: HOT, NEW
 * and CATEGORY each map to their own path, and only CATEGORY also sends a category_id. Response
 * returns that page's VideoListItem entries plus a has_next flag for paging.
 */
package com.zenrilia.shufaapp.global.requests.video;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.modules.video.modules.videoList.VideoListType;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListRequest {
    // 热门专辑，最新专辑，分类专辑列表
    public static void sendRequest(ContextWrapper context, int page, VideoListType type, int categoryId, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> getMap = new HashMap<>();
        getMap.put("page", String.valueOf(page));
        // categoryId is ignored for HOT and NEW, so any value may be passed there; with CATEGORY,
        // page 2 and id 7, the query holds page=2 and category_id=7.
        if (type == VideoListType.CATEGORY) {
            getMap.put("category_id", String.valueOf(categoryId));
        }

        HashMap<String, String> postMap = new HashMap<>();

        String requestUrl = null;
        // A null type passes the check above but throws NullPointerException here, because a
        // switch on an enum reads the value.
        switch (type) {
            case HOT:
                requestUrl = "/video/hot_video_list";
                break;
            case NEW:
                requestUrl = "/video/new_video_list";
                break;
            case CATEGORY:
                requestUrl = "/video/category_video_list";
                break;
            // Any other constant leaves requestUrl null, so nothing is sent and this call never
            // reaches the handler.
            default:
                break;
        }
        if (requestUrl != null) {
            HttpRequest.sendRequest(context, requestUrl, getMap, postMap, responseHandler);
        }
    }

    public class Response extends HttpResponse {
        private Boolean has_next;
        private ArrayList<VideoListItem> data;

        public Boolean getHas_next() {
            return has_next;
        }

        public ArrayList<VideoListItem> getData() {
            return data;
        }
    }
}
