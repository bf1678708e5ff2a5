/*
 * Fetches every image of one copybook in a single call to /book/single_book_all_images.
 * Response.Data pairs a list of SingleCopybookImageDownloadItem entries with an AuthorInfo that
 * gives the author's id and name. SingleCopybookDownloadRequest returns the same item type, but
 * its data carries zip details in place of author info.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDownloadItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleCopybookAllImagesRequest {

    public class Response extends HttpResponse {
        public class Data {
            public class AuthorInfo {
                /**
                 * An int field, so it reads 0 when the value was never set.
                 */
                private int author_id;
                private String author;

                public int getAuthor_id() {
                    return author_id;
                }

                public String getAuthor() {
                    return author;
                }
            }
            private ArrayList<SingleCopybookImageDownloadItem> image_list;
            private AuthorInfo author_info;

            public ArrayList<SingleCopybookImageDownloadItem> getImage_list() {
                return image_list;
            }

            public AuthorInfo getAuthor_info() {
                return author_info;
            }
        }
        private Data data;

        public Data getData() {
            return data;
        }
    }

    /*
    获取单个帖子所有的作品列表
     传参: {"id":"贴子的ID"}
    */
    public static void sendRequest(final ContextWrapper contextWrapper,
                                   int copybookId, AESDecodedHttpResponseHandler handler) {

        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> postData = new HashMap<>();
        // The copybook id is posted under the key id. No login token is sent, unlike
        // SingleCopybookDownloadRequest.
        postData.put("id", String.valueOf(copybookId));
        HttpRequest.sendRequest(contextWrapper, "/book/single_book_all_images", urlParams, postData,
                handler);
    }

}
