/*
 * Synchronises the user's copybook library with /book/library_sync. sendRequest posts a
 * caller-supplied token, a merge flag and the local library as one JSON string. Response.Data
 * reports whether the local library needs updating and returns the library as a JSON string.
 * LibraryJsonObject gives that library's shape: a last sync id, a flat copybook list and named
 * directories that each hold their own copybooks.
 */
package com.zenrilia.shufaapp.global.requests.copybook;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.copybookDetail.CopybookDetailModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.AppJsonObject;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CopybookLibrarySyncRequest {
    public class Response extends HttpResponse {
        public class Data {
            /**
             * Boxed Boolean that is null when unset, so unboxing it directly throws
             * NullPointerException.
             */
            private Boolean local_library_need_update;
            /**
             * The library arrives as a JSON string nested in the response rather than as parsed
             * objects, so using it takes a second parse.
             */
            private String library_json_str;

            public Boolean getLocal_library_need_update() {
                return local_library_need_update;
            }

            public String getLibrary_json_str() {
                return library_json_str;
            }
        }
        private Data data;
        public Data getData() {
            return data;
        }
    }

    public class LibraryJsonObject extends AppJsonObject {
        /**
         * One named directory together with its own list of copybooks.
         */
        public class CateItem {
            private String name;
            private ArrayList<CopybookDetailModel> copybooks;

            public String getName() {
                return name;
            }

            public ArrayList<CopybookDetailModel> getCopybooks() {
                return copybooks;
            }
        }
        /**
         * An int field, so it reads 0 when the value was never set.
         */
        private int last_sync_id;
        private ArrayList<CopybookDetailModel> copybooks;
        private ArrayList<CateItem> directories;

        public int getLast_sync_id() {
            return last_sync_id;
        }

        public ArrayList<CopybookDetailModel> getCopybooks() {
            return copybooks;
        }

        public ArrayList<CateItem> getDirectories() {
            return directories;
        }
    }

    /**
     * Unlike the other token-carrying requests here, the token comes from the caller instead of
     * being read from the login manager.
     */
    public static void sendRequest(final ContextWrapper contextWrapper,
                                   String token, Boolean merge, String jsonStr,
                                   AESDecodedHttpResponseHandler handler) {
        HashMap<String, String> urlParams = new HashMap<>();
        HashMap<String, String> postData = new  HashMap<>();
        postData.put("token", token);
        // merge must not be null. toString sends "true" or "false", not the "1"/"0" form used for
        // reward in CopybookCheckUserDownloadRequest.
        postData.put("merge", merge.toString());
        // jsonStr is posted unchanged; this method does not check that it is valid JSON.
        postData.put("library_json_str", jsonStr);
        HttpRequest.sendRequest(contextWrapper, "/book/library_sync", urlParams,
                postData, handler);
    }
}
