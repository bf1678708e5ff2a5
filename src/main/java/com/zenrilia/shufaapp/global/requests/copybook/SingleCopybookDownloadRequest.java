/*
 * Requests the download of one copybook from /book/single_book_download for the logged-in user.
 * The post body carries the copybook id and the current login token. Response.Data returns a
 * ZipInfo, which holds the author and book ids, a zip url and authorization and date strings,
 * along with the image item list that SingleCopybookAllImagesRequest also returns.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDownloadItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleCopybookDownloadRequest {
    public class Response extends HttpResponse {
        public class Data {
            public class ZipInfo {
                /**
                 * The int ids read 0 when the value was never set.
                 */
                private int author_id;
                private String author;
                private int book_id;
                private String zip_url;
                /**
                 * Plain strings sent alongside zip_url, matching the url, authorization and date
                 * trio in CopybookCheckUserDownloadRequest's data.
                 */
                private String authorization;
                private String date;

                public int getAuthor_id() {
                    return author_id;
                }

                public String getAuthor() {
                    return author;
                }

                public int getBook_id() {
                    return book_id;
                }

                public String getZip_url() {
                    return zip_url;
                }

                public String getAuthorization() {
                    return authorization;
                }

                public String getDate() {
                    return date;
                }
            }
            private ZipInfo zip_info;
            private ArrayList<SingleCopybookImageDownloadItem> image_list;

            public ZipInfo getZip_info() {
                return zip_info;
            }

            public ArrayList<SingleCopybookImageDownloadItem> getImage_list() {
                return image_list;
            }
        }

        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static void sendRequest(final ContextWrapper contextWrapper,
                                   int copybookId, AESDecodedHttpResponseHandler handler) {
        // urlParams stays empty because both values go in the post body.
        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> postData = new HashMap<>();
        postData.put("id", String.valueOf(copybookId));
        // The token is read from the login manager at the moment of sending, so it reflects
        // whichever user is logged in then.
        postData.put("token", AppLoginUserManager.shareInstance().getToken());

        HttpRequest.sendRequest(contextWrapper, "/book/single_book_download", urlParams, postData,
                handler);
    }
}
