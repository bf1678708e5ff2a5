/*
 * Fetches one page of the pieces in a copybook from /book/single_book_image_list by posting the
 * copybook id and a page number. Response carries that page's entries along with the pages and
 * has_next values used for paging.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleCopybookImageListRequest {

    public class Response extends HttpResponse {
        /**
         * An int field, so it reads 0 when the value was never set.
         */
        private int pages;
        /**
         * Boxed Boolean that is null when unset, so testing it directly in a condition throws
         * NullPointerException.
         */
        private Boolean has_next;
        private ArrayList<SingleCopybookImageListItem> data;

        public Boolean getHas_next() {
            return has_next;
        }

        public int getPages() {
            return pages;
        }

        public ArrayList<SingleCopybookImageListItem> getData() {
            return data;
        }
    }

    /*
    获取单个帖子的作品列表
     传参: {"id":"贴子ID","page":1}
     返回参数:   {"code": "成功","pages": 2, "has_next": true, "data": [本页多个作品列表数据] }
    * */
    public static void sendRequest(final ContextWrapper contextWrapper,
                                   int copybookId, int page, AESDecodedHttpResponseHandler handler) {

        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> postData = new HashMap<>();
        postData.put("id", String.valueOf(copybookId));
        // The page is sent as a decimal string, so page 2 becomes "2".
        postData.put("page", String.valueOf(page));
        HttpRequest.sendRequest(contextWrapper, "/book/single_book_image_list", urlParams, postData,
                handler);
    }

}
