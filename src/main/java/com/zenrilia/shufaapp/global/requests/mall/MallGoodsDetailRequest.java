/*
 * Sends a goods detail request to /mall_v2/goods_detail through HttpRequest, and declares the
 * Response shape, whose data holds a list of top image strings and a MallGoodsListItem.
 */
package com.zenrilia.shufaapp.global.requests.mall;

import android.content.ContextWrapper;

import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class MallGoodsDetailRequest {

    public static void sendRequest(ContextWrapper contextWrapper, String taobaoGoodsId, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> urlStringMap = new HashMap<String, String>();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("taobao_goods_id", taobaoGoodsId);

        // The device fields are sent as the literal four-letter string null rather than left out,
        // and the URL map is passed empty.
        paramsMap.put("device_type", "null");
        paramsMap.put("device_value", "null");

        HttpRequest.sendRequest(contextWrapper, "/mall_v2/goods_detail", urlStringMap, paramsMap, responseHandler);
    }

    /**
     * Response and GoodsDetail are inner classes, so creating one by hand needs an enclosing
     * instance. Their getters return the stored fields as they are, which may be null.
     */
    public class Response extends HttpResponse {
        private GoodsDetail data;

        public GoodsDetail getData() {
            return data;
        }

        public class GoodsDetail {
            private ArrayList<String> top_images;
            private MallGoodsListItem goods_info;

            public ArrayList<String> getTop_images() {
                return top_images;
            }

            public MallGoodsListItem getGoods_info() {
                return goods_info;
            }
        }
    }
}
