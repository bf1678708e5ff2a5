/*
 * Loads one page of comments on a post. sendRequest puts posts_id and page in the query map and
 * the token in the form map for /bbs/posts_comments. Response holds the page's CommentItem list
 * plus a has_next flag for paging. Each CommentItem nests its SubCommentItem replies and keeps its
 * images as a raw JSON string, which getContentImages parses into BBSPostsImageModel objects on
 * first use. BBSReplyToCommentRequest and BBSReplyToPostsRequest reuse SubCommentItem and
 * CommentItem as their reply shapes.
 */
package com.zenrilia.shufaapp.global.requests.bbs;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSUserModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class BBSPostsCommentListRequest {
    public static void sendRequest(ContextWrapper context, int posts_id, int page, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put("posts_id", String.valueOf(posts_id));
        // The page number is passed through unchanged. Its starting value and range are whatever
        // the caller and server agree on, and no bounds check is made here.
        queryParameters.put("page", String.valueOf(page));
        HashMap<String, String> formParameters = new HashMap<String, String>();
        formParameters.put("token", AppUtility.safeString(AppLoginUserManager.shareInstance().getToken()));

        HttpRequest.sendRequest(context, "/bbs/posts_comments", queryParameters, formParameters, responseHandler);
    }

    public class Response extends HttpResponse {
        public ArrayList<CommentItem> getData() {
            return data;
        }

        public Boolean getHas_next() {
            return has_next;
        }

        /**
         * Read together with data to decide whether to request page + 1. The Boolean may be null
         * when absent, and unboxing it would throw.
         */
        private Boolean has_next;

        private ArrayList<CommentItem> data;

        /**
         * One top-level comment with its author, its post, its list of sub-comment replies and its
         * attached images.
         */
        public class CommentItem {
            public int getId() {
                return id;
            }

            public double getAdd_time() {
                return add_time;
            }

            public String getContent_text() {
                return content_text;
            }

            public BBSUserModel getUser() {
                return user;
            }

            public ArrayList<SubCommentItem> getSub_comments() {
                return sub_comments;
            }

            public BBSPostsListModel getPosts() {
                return posts;
            }

            /**
             * Parses content_images lazily and caches the result in _contentImages. After the
             * first call, later calls return the same list without parsing again, even if that
             * list is empty. If content_images is null, the result is an empty list, not null.
             */
            public ArrayList<BBSPostsImageModel> getContentImages() {
                if (_contentImages != null) {
                    return _contentImages;
                }
                // The cache is assigned before parsing, so a parse failure still leaves a
                // non-null, possibly partial list. That list is returned on every later call.
                _contentImages = new ArrayList<BBSPostsImageModel>();
                if (content_images != null) {
                    // Any exception, such as a non-array string or a non-object element, ends the
                    // loop silently. Images added before the failure stay in the list. For
                    // example, if the second of three elements is bad, the result holds only the
                    // first.
                    try {
                        JSONArray array = new JSONArray(content_images);
                        for (int i = 0, n = array.length(); i < n; i++) {
                            BBSPostsImageModel image = BBSPostsImageModel.parse(array.getJSONObject(i), BBSPostsImageModel.class);
                            // Elements that BBSPostsImageModel.parse turns into null are skipped
                            // rather than added. The list can therefore be shorter than the JSON
                            // array.
                            if (image != null) {
                                _contentImages.add(image);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                return _contentImages;
            }

            private int id;
            private double add_time;
            private String content_text;
            private BBSUserModel user;
            private ArrayList<SubCommentItem> sub_comments;
            private BBSPostsListModel posts;
            /**
             * Raw text that is expected to hold a JSON array of image objects. Callers should read
             * images through getContentImages rather than this field.
             */
            private String content_images;
            /**
             * Cache for getContentImages. A null value means the images have not been parsed yet,
             * not that there are none.
             */
            private ArrayList<BBSPostsImageModel> _contentImages;
        }

        /**
         * A reply inside a comment's thread. to_user is the user being answered, which may differ
         * from the author of the parent comment.
         */
        public class SubCommentItem {
            public int getId() {
                return id;
            }

            public double getAdd_time() {
                return add_time;
            }

            public String getContent_text() {
                return content_text;
            }

            public BBSUserModel getUser() {
                return user;
            }

            public BBSUserModel getTo_user() {
                return to_user;
            }

            private int id;
            private double add_time;
            private String content_text;
            private BBSUserModel user;
            private BBSUserModel to_user;
        }
    }
}
