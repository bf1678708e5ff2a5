/*
 * Builds the query for /mall_v2/search_goods from the keyword, page, sort and filter arguments,
 * sends it through HttpRequest, and returns the RequestHandle so the caller can cancel the
 * request. Response carries has_next and one page of MallGoodsListItem.
 */
package com.zenrilia.shufaapp.global.requests.mall;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsSearchSortType;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class MallGoodsSearchRequest {
    public static RequestHandle sendRequest(ContextWrapper contextWrapper, String keywords, int page, MallGoodsSearchSortType sortType, Boolean is_tmall, Boolean free_shipment, Boolean only_has_coupon, Number startPrice, Number endPrice, AESDecodedHttpResponseHandler responseHandler) {
        HashMap<String, String> urlStringMap = new HashMap<String, String>();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("keywords", keywords);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("sort_type", sortType.getRawString());
        // Each ternary unboxes its Boolean filter, so passing null for is_tmall, free_shipment or
        // only_has_coupon throws NullPointerException. A null sortType fails the same way one line
        // earlier.
        paramsMap.put("only_tmall", is_tmall ? "true" : "false");
        paramsMap.put("only_free_shipment", free_shipment ? "true" : "false");
        paramsMap.put("only_has_coupon", only_has_coupon ? "true" : "false");
        // Prices are truncated to int, so 19.99 is sent as 19. A null bound is sent as the literal
        // string null.
        paramsMap.put("start_price", startPrice != null ? String.valueOf(startPrice.intValue()) : "null");
        paramsMap.put("end_price", endPrice != null ? String.valueOf(endPrice.intValue()) : "null");

        paramsMap.put("device_type", "null");
        paramsMap.put("device_value", "null");

        return HttpRequest.sendRequest(contextWrapper, "/mall_v2/search_goods", urlStringMap, paramsMap, responseHandler);
    }

    /**
     * has_next is a boxed Boolean, so a caller that unboxes a null value gets a
     * NullPointerException.
     */
    public class Response extends HttpResponse {
        private Boolean has_next;
        private ArrayList<MallGoodsListItem> data;

        public Boolean getHas_next() {
            return has_next;
        }

        public ArrayList<MallGoodsListItem> getData() {
            return data;
        }
    }
}
