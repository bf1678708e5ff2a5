/*
 * Goods list entry for the mall, with its price, sales volume, shop link and optional coupon
 * details. update refills every field from a Gson LinkedTreeMap through the AppUtility safe
 * converters. Because the class is Serializable, an item can be passed whole, for example in an
 * Intent extra.
 */
package com.zenrilia.shufaapp.global.models.mall;

import com.google.gson.internal.LinkedTreeMap;
import com.zenrilia.shufaapp.global.AppUtility;

import java.io.Serializable;

public class MallGoodsListItem implements Serializable {
    private String item_id;
    private String title;
    private String album_url;
    /**
     * Boxed Floats, so price and coupon values can be null where a primitive could not.
     */
    private Float price;
    private int volume;
    private String item_description;
    private String platform;
    private String url;

    /**
     * Primitive, so it is false unless set; the getter boxes it into a Boolean.
     */
    private boolean has_coupon;
    private Float coupon_start_fee;
    private Float coupon_amount;
    private String coupon_start_time;
    private String coupon_end_time;
    private String coupon_share_url;

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum_url() {
        return album_url;
    }

    public Float getPrice() {
        return price;
    }

    public int getVolume() {
        return volume;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getHas_coupon() {
        return has_coupon;
    }

    public Float getCoupon_start_fee() {
        return coupon_start_fee;
    }

    public Float getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_share_url() {
        return coupon_share_url;
    }

    /**
     * Overwrites all fourteen fields from the map, one key per field. A key missing from the map
     * gives null to the converter, so the old value is replaced by whatever the converter returns
     * for null. A null map throws a NullPointerException at the first get.
     */
    public void update(LinkedTreeMap resultItem) {
        this.item_id = AppUtility.safeString(resultItem.get("item_id"));
        this.title = AppUtility.safeString(resultItem.get("title"));
        this.album_url = AppUtility.safeString(resultItem.get("album_url"));
        this.price = AppUtility.safeFloat(resultItem.get("price"));
        this.volume = AppUtility.safeInt(resultItem.get("volume"));
        this.item_description = AppUtility.safeString(resultItem.get("item_description"));
        this.platform = AppUtility.safeString(resultItem.get("platform"));
        this.url = AppUtility.safeString(resultItem.get("url"));
        // The result is stored in a primitive boolean, so a null returned by safeBool would throw
        // while unboxing.
        this.has_coupon = AppUtility.safeBool(resultItem.get("has_coupon"));
        this.coupon_start_fee = AppUtility.safeFloat(resultItem.get("coupon_start_fee"));
        this.coupon_amount = AppUtility.safeFloat(resultItem.get("coupon_amount"));
        this.coupon_start_time = AppUtility.safeString(resultItem.get("coupon_start_time"));
        this.coupon_end_time = AppUtility.safeString(resultItem.get("coupon_end_time"));
        this.coupon_share_url = AppUtility.safeString(resultItem.get("coupon_share_url"));
    }

}
