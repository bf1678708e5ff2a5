/*
 * Static navigation helpers. Almost every method builds an explicit Intent for one screen,
 * attaches extras under string keys, and starts it from the activity passed in. The receiving
 * screen must read the same keys, because a mismatch leaves the value absent there. Some helpers
 * check login state through AppLoginUserManager and send the user to goToLogin instead, and
 * goToLogin itself branches on AppShare's basic mode. The web and document helpers build a URL and
 * hand it to the system with ACTION_VIEW, so whichever installed app resolves that URI opens it.
 * No state is kept between calls.
 */
package com.zenrilia.shufaapp.global;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetail;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionListItem;
import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.requests.widgets.DictSearchRequest;
import com.zenrilia.shufaapp.modules.bbs.common.BBSPostsListType;
import com.zenrilia.shufaapp.modules.bbs.modules.allSections.BBSAllSectionsActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.BBSPostsDetailActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.postsList.BBSPostsListActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.report.BBSPostsReportActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail.BBSSectionDetailActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.userHome.BBSUserHomeActivity;
import com.zenrilia.shufaapp.modules.bigImageScan.BigImageScanActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.create.CnCharCollectionCreateActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.detail.CnCharCollectionDetailActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.list.CnCharCollectionListActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.CnCharCollectionPreviewActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.index.CopybookIndexCateDetailActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorCopybookList.AuthorCopybookListActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookDetail.CopybookDetailActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookSearch.CopybookSearchActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.index.CopybookOnlineIndexActivity;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.MallGoodsDetailActivity;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.MallSearchInputActivity;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.MallSearchResultActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting.AccountSettingActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting.deleteAccount.DeleteAccountAttentionActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting.deleteAccount.DeleteAccountSendCaptchaActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.messageDetail.MessageDetailActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.messageList.MessageCenterActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.modifyPhoneNumber.UserCurrentPhoneNumberActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.modifyPhoneNumber.UserModifyPhoneNumberActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.SettingActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.UserFollowListActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify.UserInfoModifyActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userModifyPassword.UserInfoModifyPasswordActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.bindPhoneNumber.BindPhoneNumberActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.register.RegisterPhoneNumberActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.resetPwd.ResetPwdPhoneNumberActivity;
import com.zenrilia.shufaapp.modules.video.modules.categoryList.VideoCategoryListActivity;
import com.zenrilia.shufaapp.modules.video.modules.index.VideoIndexActivity;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.VideoDetailActivity;
import com.zenrilia.shufaapp.modules.video.modules.videoList.VideoListActivity;
import com.zenrilia.shufaapp.modules.video.modules.videoList.VideoListType;
import com.zenrilia.shufaapp.modules.vip.allPrivileges.VipAllPrivilegesActivity;
import com.zenrilia.shufaapp.modules.vip.orderDetail.VipOrderDetailActivity;
import com.zenrilia.shufaapp.modules.vip.orderList.VipOrderListActivity;
import com.zenrilia.shufaapp.modules.vip.vipDetail.VipDetailActivity;
import com.zenrilia.shufaapp.modules.vip.vipSuccess.VipPaySuccessActivity;
import com.zenrilia.shufaapp.modules.widgets.cnconvert.CnConvertActivity;
import com.zenrilia.shufaapp.modules.widgets.dict.detail.DictDetailActivity;
import com.zenrilia.shufaapp.modules.widgets.dict.search.DictSearchActivity;

import java.util.ArrayList;

public class AppPageManager {
	public static void goToCopybookOnline(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, CopybookOnlineIndexActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * The two extras travel under the keys "author_id" and "author_name". The id is stored as an
	 * int, so the receiver must read it as an int under the same key.
	 */
	public static void goToAuthorCopybookList(Activity currentActivity, int author_id, String author_name) {
		Intent intent = new Intent(currentActivity, AuthorCopybookListActivity.class);
		intent.putExtra("author_id", author_id);
		intent.putExtra("author_name", author_name);
		currentActivity.startActivity(intent);
	}

	public static void goToCopybookDetail(Activity currentActivity, int copybook_id) {
		Intent intent = new Intent(currentActivity, CopybookDetailActivity.class);
		intent.putExtra("copybook_id", copybook_id);
		currentActivity.startActivity(intent);
	}

	public static void goToCopybookSearch(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, CopybookSearchActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToCopybookCateDetail(Activity currentActivity, int cate_id, String cate_name) {
		Intent intent = new Intent(currentActivity, CopybookIndexCateDetailActivity.class);
		intent.putExtra("cate_id", cate_id);
		intent.putExtra("cate_name", cate_name);
		currentActivity.startActivity(intent);
	}

	public static void goToBBSAllSections(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, BBSAllSectionsActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * The post id goes under the generic key "id", the same key used by goToMessageDetail and
	 * goToVideoDetail. goToBBSReport uses "posts_id" for the same kind of value, so the two
	 * screens read different keys.
	 */
	public static void goToBBSPostsDetail(Activity currentActivity, int posts_id) {
		Intent intent = new Intent(currentActivity, BBSPostsDetailActivity.class);
		intent.putExtra("id", posts_id);
		currentActivity.startActivity(intent);
	}

	public static void goToBBSReport(Activity currentActivity, int posts_id) {
		Intent intent = new Intent(currentActivity, BBSPostsReportActivity.class);
		intent.putExtra("posts_id", posts_id);
		currentActivity.startActivity(intent);
	}

	/**
	 * Java picks the Serializable overload of putExtra for an ArrayList, so the list of URLs is
	 * stored as a Serializable. The receiver has to read it back that way. index is passed
	 * unchanged as an int.
	 */
	public static void goToBigImageScan(Activity currentActivity, ArrayList<String> urls, int index) {
		Intent intent = new Intent(currentActivity, BigImageScanActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("index", index);
		currentActivity.startActivity(intent);
	}

	/**
	 * When the user is not logged in, only the login flow starts and the posts list is not opened
	 * afterwards. The caller has to trigger navigation again once login completes.
	 */
	public static void goToBBSPostsList(Activity currentActivity, BBSPostsListType post_list_type) {
		if (!AppLoginUserManager.shareInstance().getIsLogined()) {
			goToLogin(currentActivity);
		} else {
			Intent intent = new Intent(currentActivity, BBSPostsListActivity.class);
			// post_list_type goes through putExtra, so its type must be one that Intent extras
			// accept.
			intent.putExtra("type", post_list_type);
			currentActivity.startActivity(intent);
		}
	}

	/**
	 * The whole section model is put in the extras. For this to compile, BBSSectionItemModel must
	 * be Parcelable or Serializable.
	 */
	public static void goToBBSSectionDetail(Activity currentActivity, BBSSectionItemModel item) {
		Intent intent = new Intent(currentActivity, BBSSectionDetailActivity.class);
		intent.putExtra("section", item);
		currentActivity.startActivity(intent);
	}

	public static void goToBBSUserHome(Activity currentActivity, int user_id) {
		Intent intent = new Intent(currentActivity, BBSUserHomeActivity.class);
		intent.putExtra("user_id", user_id);
		currentActivity.startActivity(intent);
	}

	/**
	 * Every login redirect in this class funnels through here. In basic mode, LoginActivity is not
	 * shown; AppCloseBasicModeService's startCloseBasicMode runs instead.
	 */
	public static void goToLogin(Activity currentActivity) {
		if (AppShare.shareInstance().isBasicModel()) {
			AppCloseBasicModeService mService = new AppCloseBasicModeService(currentActivity);
			mService.startCloseBasicMode();
		} else {
			Intent intent = new Intent(currentActivity, LoginActivity.class);
			currentActivity.startActivity(intent);
		}
	}

	public static void goToRegister(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, RegisterPhoneNumberActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToResetPwd(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, ResetPwdPhoneNumberActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * Because the parameter is the boxed Boolean, Java selects the Serializable overload of
	 * putExtra. A null argument is therefore accepted and stored as null under
	 * "IS_FROM_LOGIN_KEY".
	 */
	public static void goToBindPhoneNumber(Activity currentActivity, Boolean is_from_login) {
		Intent intent = new Intent(currentActivity, BindPhoneNumberActivity.class);
		intent.putExtra("IS_FROM_LOGIN_KEY", is_from_login);
		currentActivity.startActivity(intent);
	}

	public static void goToSetting(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, SettingActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToAccountSetting(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, AccountSettingActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToDeleteAccountAttention(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, DeleteAccountAttentionActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * The phone number is passed as a String under "phone_number_key". It is not checked here.
	 */
	public static void goToDeleteAccountSendCaptcha(Activity currentActivity, String phone_number) {
		Intent intent = new Intent(currentActivity, DeleteAccountSendCaptchaActivity.class);
		intent.putExtra("phone_number_key", phone_number);
		currentActivity.startActivity(intent);
	}

	public static void goToUserInfoModify(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, UserInfoModifyActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToUserInfoModifyPassword(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, UserInfoModifyPasswordActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToCurrentPhoneNumber(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, UserCurrentPhoneNumberActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToModifyPhoneNumber(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, UserModifyPhoneNumberActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToMessageCenter(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, MessageCenterActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * The message id shares the key "id" with the posts and video detail screens.
	 */
	public static void goToMessageDetail(Activity currentActivity, int message_id) {
		Intent intent = new Intent(currentActivity, MessageDetailActivity.class);
		intent.putExtra("id", message_id);
		currentActivity.startActivity(intent);
	}

	/**
	 * This uses the same login gate as goToBBSPostsList. A logged-out user reaches the login flow
	 * and the follow list is not opened.
	 */
	public static void goToUserFollowList(Activity currentActivity) {
		if (!AppLoginUserManager.shareInstance().getIsLogined()) {
			goToLogin(currentActivity);
		} else {
			Intent intent = new Intent(currentActivity, UserFollowListActivity.class);
			currentActivity.startActivity(intent);
		}
	}

	/**
	 * When keywords is null the extra is left out entirely rather than stored as null, so the
	 * search screen sees no "keywords_key" value. goToMallSearchResult follows the same rule.
	 */
	public static void goToMallSearchInput(Activity currentActivity, String keywords) {
		Intent intent = new Intent(currentActivity, MallSearchInputActivity.class);
		if (keywords != null) {
			intent.putExtra("keywords_key", keywords);
		}
		currentActivity.startActivity(intent);
	}

	public static void goToMallSearchResult(Activity currentActivity, String keywords) {
		Intent intent = new Intent(currentActivity, MallSearchResultActivity.class);
		if (keywords != null) {
			intent.putExtra("keywords_key", keywords);
		}
		currentActivity.startActivity(intent);
	}

	/**
	 * Both extras are optional and each is added only when non-null. The detail screen may
	 * therefore receive a goods id only, a list item only, both, or neither.
	 */
	public static void goToMallGoodsDetail(Activity currentActivity, String taobao_goods_id, MallGoodsListItem goodsListItem) {
		Intent intent = new Intent(currentActivity, MallGoodsDetailActivity.class);
		if (taobao_goods_id != null) {
			intent.putExtra("taobao_goods_id_key", taobao_goods_id);
		}
		if (goodsListItem != null) {
			intent.putExtra("goods_list_item_key", goodsListItem);
		}
		currentActivity.startActivity(intent);
	}

	public static void goToVideoIndex(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, VideoIndexActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToVideoCategory(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, VideoCategoryListActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * All three extras are always written. category_id is stored even when the list type may not
	 * use it, so callers must still pass some int.
	 */
	public static void goToVideoList(Activity currentActivity, VideoListType videoListType, String title, int category_id) {
		Intent intent = new Intent(currentActivity, VideoListActivity.class);
		intent.putExtra("type", videoListType);
		intent.putExtra("title", title);
		intent.putExtra("category_id", category_id);
		currentActivity.startActivity(intent);
	}

	public static void goToVideoDetail(Activity currentActivity, int video_id) {
		Intent intent = new Intent(currentActivity, VideoDetailActivity.class);
		intent.putExtra("id", video_id);
		currentActivity.startActivity(intent);
	}

	/**
	 * A statistics event "video_play_click" is recorded first, so a click is counted even if no
	 * app can open the URL. The URL is then opened with ACTION_VIEW by whatever app the system
	 * resolves. If none exists, startActivity throws ActivityNotFoundException, which is not
	 * caught here.
	 */
	public static void goToVideoPlay(Activity currentActivity, String video_url, int video_source) {
		AppStatisticUtility.onEvent(currentActivity, "video_play_click", null);

		Uri uri = Uri.parse(video_url);
		currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * This is the two-argument form used by the document and search helpers below. It forwards
	 * false to the three-argument overload.
	 */
	public static void goToWeb(Activity currentActivity, String url) {
		goToWeb(currentActivity, url, false);
	}

	/**
	 * Uri.parse does not validate the string, so a malformed URL only fails when the system tries
	 * to resolve it. Opening goes through ACTION_VIEW with no try/catch, so a missing handler app
	 * surfaces as an exception to the caller.
	 */
	public static void goToWeb(Activity currentActivity, String url, Boolean handleTaoBaoUrl) {
		Uri uri = Uri.parse(url);
		currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public static void goToTermsOfService(Activity currentActivity) {
		// The document URL is assembled by plain concatenation of the package name, the channel's
		// toString() and the app version, with no encoding. Any of these values containing "&",
		// "=" or spaces would change the query.
		String url = "https://api.app-docs.example/docs?name=terms_of_service&bundle_id=" + AppUtility.getPackageName() + "&channel=" + AppUtility.getCurrentChannel().toString() + "&version=" + AppUtility.getAppVersion();
		AppPageManager.goToWeb(currentActivity, url);
	}

	public static void goToPrivacyPolicy(Activity currentActivity) {
		// This has the same URL shape and encoding behaviour as goToTermsOfService; only the name
		// parameter differs.
		String url = "https://api.app-docs.example/docs?name=privacy_policy&bundle_id=" + AppUtility.getPackageName() + "&channel=" + AppUtility.getCurrentChannel().toString() + "&version=" + AppUtility.getAppVersion();
		AppPageManager.goToWeb(currentActivity, url);
	}

	public static void goToThirdSDKList(Activity currentActivity) {
		// Same pattern again, with only the name value changed.
		String url = "https://api.app-docs.example/docs?name=third_sdk_list&bundle_id=" + AppUtility.getPackageName() + "&channel=" + AppUtility.getCurrentChannel().toString() + "&version=" + AppUtility.getAppVersion();
		AppPageManager.goToWeb(currentActivity, url);
	}

	public static void goToDataCollectionList(Activity currentActivity) {
		// Same pattern again, with only the name value changed.
		String url = "https://api.app-docs.example/docs?name=data_collection_list&bundle_id=" + AppUtility.getPackageName() + "&channel=" + AppUtility.getCurrentChannel().toString() + "&version=" + AppUtility.getAppVersion();
		AppPageManager.goToWeb(currentActivity, url);
	}

	public static void goToWiki(Activity currentActivity, String keywords) {
		// Uri.encode percent-encodes the keywords before they are appended, so spaces and
		// non-ASCII characters survive in the query. For example, "a b" becomes "a%20b".
		String url = "https://baike.baidu.com/search?word=" + Uri.encode(keywords);
		AppPageManager.goToWeb(currentActivity, url);
	}

	public static void goToVipDetail(Activity currentActivity) {
		// The channel check decides between two outcomes. On AppChannel.googleplay, the VIP guide
		// from AppShare is shown and VipDetailActivity is never started; on every other channel,
		// the detail screen opens.
		if (AppUtility.getCurrentChannel() == AppChannel.googleplay) {
			// 谷歌渠道不支持
			AppShare.shareInstance().showVipAppGuide(currentActivity);

		} else {
			Intent intent = new Intent(currentActivity, VipDetailActivity.class);
			currentActivity.startActivity(intent);
		}
	}

	/**
	 * The order number is passed under "order_sn", the same key goToOrderDetail uses.
	 */
	public static void goToPaySuccess(Activity currentActivity, String order_sn) {
		Intent intent = new Intent(currentActivity, VipPaySuccessActivity.class);
		intent.putExtra("order_sn", order_sn);
		currentActivity.startActivity(intent);
	}

	public static void goToOrderList(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, VipOrderListActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToOrderDetail(Activity currentActivity, String order_sn) {
		Intent intent = new Intent(currentActivity, VipOrderDetailActivity.class);
		intent.putExtra("order_sn", order_sn);
		currentActivity.startActivity(intent);
	}

	/**
	 * The privileges list is stored through the Serializable overload. Every VIPPrivilege element
	 * must also be serializable, or writing the extras fails when the activity is started.
	 */
	public static void goToVipAllPrivileges(Activity currentActivity, ArrayList<VipDetailRequest.Response.VIPPrivilege> privileges) {
		Intent intent = new Intent(currentActivity, VipAllPrivilegesActivity.class);
		intent.putExtra("vip_privileges", privileges);
		currentActivity.startActivity(intent);
	}

	public static void goToDictSearch(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, DictSearchActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * The dictionary entry object itself goes in the extras under "dict_item_key". It must be
	 * Parcelable or Serializable for this call to compile.
	 */
	public static void goToDictDetail(Activity currentActivity, DictSearchRequest.Response.DictItem dictItem) {
		Intent intent = new Intent(currentActivity, DictDetailActivity.class);
		intent.putExtra("dict_item_key", dictItem);
		currentActivity.startActivity(intent);
	}

	public static void goToCnConvert(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, CnConvertActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void goToCnCharCollectionList(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, CnCharCollectionListActivity.class);
		currentActivity.startActivity(intent);
	}



	public static void goToCnCharCollectionCreate(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, CnCharCollectionCreateActivity.class);
		currentActivity.startActivity(intent);
	}

	/**
	 * Either argument may be null, and a null one is simply left out. The detail screen may get a
	 * list item, a full detail, or both. "detail_key" is the same key goToCnCharCollectionPreview
	 * uses.
	 */
	public static void goToCnCharCollectionDetail(
			Activity currentActivity,
			CnCharCollectionListItem item,
			CnCharCollectionDetail detail
	) {
		Intent intent = new Intent(currentActivity, CnCharCollectionDetailActivity.class);
		if (item != null) {
			intent.putExtra("item_key", item);
		}
		if (detail != null) {
			intent.putExtra("detail_key", detail);
		}
		currentActivity.startActivity(intent);
	}

	/**
	 * A null detail leaves the extra out rather than storing null.
	 */
	public static void goToCnCharCollectionPreview(Activity currentActivity, CnCharCollectionDetail detail) {
		Intent intent = new Intent(currentActivity, CnCharCollectionPreviewActivity.class);
		if (detail != null) {
			intent.putExtra("detail_key", detail);
		}
		currentActivity.startActivity(intent);
	}

	/**
	 * This opens the system's application details settings page. The target is chosen by a
	 * "package:" URI built from the calling activity's own package name.
	 */
	public static void goToSystemAppSetting(Activity currentActivity) {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + currentActivity.getPackageName()));
		currentActivity.startActivity(intent);
	}

}
