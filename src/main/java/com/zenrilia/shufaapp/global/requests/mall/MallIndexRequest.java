/*
 * Requests one page of the mall index at /mall_v2/index and models the answer: a has_next flag
 * plus Data holding recommended search keywords, top banners, menu items and goods. Each Banner
 * keeps its payload as an untyped Object and converts it on demand in getData, caching the first
 * successful conversion so repeated calls agree.
 */
package com.zenrilia.shufaapp.global.requests.mall;

import android.content.ContextWrapper;

import com.google.gson.internal.LinkedTreeMap;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.models.mall.MallIndexBannerType;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class MallIndexRequest {

    public static void sendRequest(ContextWrapper contextWrapper, int page, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> urlStringMap = new HashMap<String, String>();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page", String.valueOf(page));

        HttpRequest.sendRequest(contextWrapper, "/mall_v2/index", urlStringMap, paramsMap, responseHandler);
    }

    public class Response extends HttpResponse {
        private Boolean has_next;
        private Data data;

        public Boolean getHas_next() {
            return this.has_next;
        }

        public Data getData() {
            return this.data;
        }

        /**
         * Shortcut that returns null instead of throwing when data is absent.
         */
        public String getSearch_rec_keywords() {
            if (this.getData() != null) {
                return this.getData().getSearch_rec_keywords();
            }
            else {
                return null;
            }
        }

        public class Data {
            private String search_rec_keywords;
            private ArrayList<Banner> top_banners;
            private ArrayList<MenuItem> menus;
            private ArrayList<MallGoodsListItem> goods;

            public String getSearch_rec_keywords() {
                return this.search_rec_keywords;
            }

            public ArrayList<Banner> getTop_banners() {
                return this.top_banners;
            }

            public ArrayList<MenuItem> getMenus() {
                return this.menus;
            }

            public ArrayList<MallGoodsListItem> getGoods() {
                return this.goods;
            }
        }

        public class MenuItem {
            private String icon;
            private String title;

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }
        }

        public class Banner {
            private String album;
            private String type;
            /**
             * Raw payload whose expected Java type depends on type: a String for web banners, a
             * LinkedTreeMap for goods banners.
             */
            private Object data;

            private Object _data; // cached parsed data

            public String getAlbum() {
                return this.album;
            }

            public String getType() {
                return this.type;
            }

            /**
             * Once _data is set, later calls return that object even if type or data change. A web
             * banner yields its String, and a goods banner yields a new MallGoodsListItem filled
             * through update. A null or unknown type, or a payload of the wrong shape, returns
             * null without caching, so those checks repeat on every call.
             */
            public Object getData() {
                // 保证一致性，一次解析，永远跟随
                if (_data != null) return _data;

                if (type == null) {
                    return null;
                }

                // Type strings are compared with MallIndexBannerType raw values. A web banner
                // whose data is not a String falls through to the goods check and ends up
                // returning null.
                if (type.equals(MallIndexBannerType.web.getRawString())) {
                    // 普通网页链接
                    if (data instanceof String) {
                        _data = data;

                        return data;
                    }
                }

                if (type.equals(MallIndexBannerType.goods.getRawString())) {
                    // Any payload other than a LinkedTreeMap is not converted and gives null.
                    if (data instanceof LinkedTreeMap) {
                        MallGoodsListItem item = new MallGoodsListItem();
                        item.update((LinkedTreeMap) data);

                        _data = item;

                        return item;
                    }
                }

                return null;
            }

        }

    }
}
