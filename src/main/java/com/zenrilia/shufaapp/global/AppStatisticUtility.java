/*
 * Sends app analytics through the Umeng MobclickAgent static API and defines the event id strings
 * that callers pass to onEvent. Each method first checks AppShare.isBasicModel() and returns
 * without reporting when it is true. As a result, no analytics call goes out while the user has
 * declined the terms and chosen basic mode.
 */
package com.zenrilia.shufaapp.global;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * The event ids are plain strings equal to their constant names, and they are sent as the event
 * id.
 */
public class AppStatisticUtility {
    //字帖
    public static final String copybook_open = "copybook_open";
    public static final String copybook_download = "copybook_download";
    public static final String copybook_download_success = "copybook_download_success";
    //视频
    public static final String video_play_click = "video_play_click";
    public static final String video_detail_scan = "video_detail_scan";
    //字词查询
    public static final String cn_st_convert = "cn_st_convert";
    public static final String dict_search = "dict_search";
    public static final String dict_result_detail_scan = "dict_result_detail_scan";
    //新帖及单字大图
    public static final String new_posts_button_click = "new_posts_button_click";
    public static final String single_copybook_big_img_scan = "single_copybook_big_img_scan";
    //小组件点击
    public static final String widget_cn_cnar_collect_cell_click = "widget_cn_cnar_collect_cell_click";
    public static final String widget_cn_st_convert_cell_click = "widget_cn_st_convert_cell_click";
    public static final String widget_dict_cell_click = "widget_dict_cell_click";
    public static final String widget_video_cell_click = "widget_video_cell_click";

    //商城导航点击
    public static final String mall_tab_click = "mall_tab_click";
    //商城顶部Banner及搜索
    public static final String mall_top_banner_click = "mall_top_banner_click";
    public static final String mall_search = "mall_search";
    public static final String mall_search_click = "mall_search_click";
    public static final String mall_search_goods_click = "mall_search_goods_click";
    //商城分类
    public static final String mall_category_click = "mall_category_click";
    //商城首页推荐商品
    public static final String mall_home_rec_goods_click = "mall_home_rec_goods_click";
    //商城商品详情页
    public static final String mall_goods_detail_scan = "mall_goods_detail_scan";
    public static final String mall_goods_detail_buy_click = "mall_goods_detail_buy_click";

    //VIP购买入口
    public static final String vip_buy_click = "vip_buy_click";
    //VIP弹窗引导
    public static final String vip_guide_alert_show = "vip_guide_alert_show";
    public static final String vip_guide_alert_ok_click = "vip_guide_alert_ok_click";
    public static final String vip_guide_alert_cancel_click = "vip_guide_alert_cancel_click";


    //事件
    public static void onEvent(Context context, String eventId, Map<String, String> map){
        if (AppShare.shareInstance().isBasicModel()) {
            return;
        }
        if (map != null && !map.isEmpty()) {
            MobclickAgent.onEvent(context,eventId,map);
        }
        else {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    // 进入页面
    public static void onResume(Context context) {
        if (AppShare.shareInstance().isBasicModel()) {
            return;
        }
        MobclickAgent.onResume(context);
    }
    // 离开页面
    public static void onPause(Context context) {
        if (AppShare.shareInstance().isBasicModel()) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    //fragment页面进入
    public static void onPageStart(String pageName) {
        if (AppShare.shareInstance().isBasicModel()) {
            return;
        }
        MobclickAgent.onPageStart(pageName);
    }
    //fragment页面离开
    public static void onPageEnd(String pageName) {
        if (AppShare.shareInstance().isBasicModel()) {
            return;
        }
        MobclickAgent.onPageEnd(pageName);
    }
}
