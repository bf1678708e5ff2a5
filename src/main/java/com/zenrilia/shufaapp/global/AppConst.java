/*
 * Holds app-wide constants as static fields: the server base address, a log tag, user-facing error
 * texts, ad ids and many string keys for locally stored settings and flags. Keys ending in "Pre"
 * are prefixes; callers such as AppCopybookImageManager append a copybook id to get one key per
 * copybook, e.g. the prefix plus "12". Fields declared without final (account id, bundle id, error
 * texts, image item size, ad ids) can be reassigned by other code at runtime.
 */
package com.zenrilia.shufaapp.global;

public class AppConst {
    public static final String Domain = "https://api.copybook-service.example";

    public static final String LogTag = "ShuFaLibrary";

    /**
     * Each key string must stay unchanged across releases, because values stored under an old key
     * are no longer found once the string differs.
     */
    public static final String AppTermsDialogHasAgreedKey = "app_terms_dialog_has_agreed_key";
    public static final String AppLaunchCountKey = "app_launch_count_key";
    public static final String AppLaunchCountInThisVersionKey = "app_launch_count_in_this_version_key";

    public static final String alipayCollectUserDataAgreedKey = "alipay_collect_user_data_agreed_key";

    public static String wxAccountId = "demo_wx_account";

    public static String VipAppBundleId = "com.zenrilia.shufaapp.pro";

    /**
     * Shown when the server answers with no data, or with data in an unexpected format.
     */
    public static String serverDataEmptyError = "服务器没有返回数据";
    public static String serverDataFormatError = "服务器返回数据格式错误";

    // 每个字帖 阅读记录
    public static final String CopybookReadHistoryKeyPre = "copybook_read_history_key_";

    // 新用户推荐帖 界面 展示一次
    static final String NewUserRecBooksHasShowedKey = "new_user_rec_books_has_showed_key";


    public static int cnCharCollectionDetailImageItemSize = 200;
    public static final String cnCharCollectionDetailShowedTipsKey = "cn_char_collection_detail_showed_tips_key";
    public static final String cnCharCollectionPreviewSettingPureEffectKey = "cn_char_collection_preview_setting_pure_effect_key";
    public static final String cnCharCollectionPreviewShowedTipsKey = "cn_char_collection_preview_showed_tips_key";

    // 单个字帖 上次查看的图片id
    public static final String singleCopybookLastReadImageIdKeyPre = "app_single_copybook_last_read_image_id_key_";
    // 显示网格线
    public static final String singleCopybookShowGridKey = "app_single_copybook_show_grid_key";
    // 显示纯效果
    public static final String singleCopybookShowPureEffectKey = "app_single_copybook_show_pure_effect_key";
    // 提示已显示
    public static final String singleCopybookShowedTipsKey = "app_single_copybook_showed_tips_key";

    // GroMore广告位ID
    public static String gdt_app_id = "YOUR_GDT_APP_ID";
    /**
     * These ad ids are plain static fields, so other code can replace them at runtime.
     */
    public static String gromore_ad_app_id = "YOUR_GROMORE_APP_ID";
    public static String gromore_ad_splash_id = "YOUR_GROMORE_SPLASH_ID";
    public static String gromore_ad_interstitial_id = "YOUR_GROMORE_INTERSTITIAL_ID";
    public static String gromore_ad_banner_id = "YOUR_GROMORE_BANNER_ID";


    public static final String nativeSplashLastAdIdKey = "native_splash_last_ad_id_key";

    // 保存设备的oaid
    public static final String deviceOaidKey = "device_oaid_key";

    // 商城搜索关键词
    public static final String mallSearchHistoryKeywordsListSaveKey = "mall_search_history_keywords_list_key";
    /**
     * Search keywords are stored under separate keys for the history, hot and recommended lists.
     */
    public static final String mallSearchHotKeywordsListSaveKey = "mall_search_hot_keywords_list_key";
    public static final String mallSearchRecKeywordsSaveKey = "mall_search_rec_keywords_key";

    // 用户选择的基础模式
    public static final String  UserSelectedBasicMode = "user_selected_basic_mode";



}
