/*
 * Shows one TT SDK splash ad. It requests an ad with a three-second timeout, places the returned
 * splash view in the container, and reports the outcome through three small methods. onNoAD hands
 * control back to AppSplashManager.showNextSplashAd, onADPresent records that an ad was shown, and
 * onADDismissed leaves for MainActivity. A stop followed by a resume skips the rest of the ad and
 * goes straight to MainActivity.
 */
package com.zenrilia.shufaapp.modules.advertising.splashAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.ttAd.TTAdManagerHolder;

public class TTSplashActivity extends Activity {

		private TTAdNative mTTAdNative;
		private FrameLayout mSplashContainer;
		//开屏广告加载超时时间（毫秒）
		private static final int AD_TIME_OUT = 3000;
		/**
		 * Set in onStop and not cleared here; once the page has been stopped, any later onResume
		 * leaves for MainActivity.
		 */
		private boolean mForceGoMain;
		/**
		 * Read from the intent in onCreate; false when the extra is absent.
		 */
		private boolean showAdWhenBackToApp = false;

		@Override
		protected void onCreate(Bundle bundle) {
				super.onCreate(bundle);
				setContentView(R.layout.global_tt_splash_activity);
				this.showAdWhenBackToApp = getIntent().getBooleanExtra(AppSplashManager.SHOW_AD_WHEN_BACK_TO_APP_KEY, false);
				mSplashContainer = (FrameLayout)this.findViewById(R.id.splash_container);
				//创建TTAdNative对象
				mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

				//加载开屏广告
				loadSplashAd();
		}

		/**
		 * 加载开屏广告
		 */
		private void loadSplashAd() {
				// Held so the anonymous SDK listeners can call this page's methods.
				TTSplashActivity activity = this;
				//创建开屏广告请求参数AdSlot
				AdSlot adSlot = new AdSlot.Builder()
						.setCodeId(getResources().getString(R.string.tt_ad_splash_id))
						.setSupportDeepLink(true)
						.setImageAcceptedSize(1080, 1920)
						.build();
				//请求广告，对回调的广告作渲染处理
				mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
						@MainThread
						@Override
						public void onError(int code, String message) {
								// Load errors and timeouts are handled like an empty result and
								// pass control to the next platform.
								activity.onNoAD();
						}

						@MainThread
						@Override
						public void onTimeout() {
								activity.onNoAD();
						}

						@MainThread
						@Override
						public void onSplashAdLoad(TTSplashAd ad) {
								if (ad == null) {
										activity.onNoAD();
										return;
								}
								//获取SplashView
								View view = ad.getSplashView();
								// If the view or container is missing, or the page is already
								// finishing, the ad is not placed and the user goes straight to
								// MainActivity.
								if (view != null && mSplashContainer != null && !TTSplashActivity.this.isFinishing()) {
										mSplashContainer.removeAllViews();
										//把SplashView 添加到ViewGroup中
										mSplashContainer.addView(view);
								} else {
										activity.startMainActivity();
								}
								//设置SplashView的交互监听器
								ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

										@Override
										public void onAdClicked(View view, int type) {
										}

										@Override
										public void onAdShow(View view, int type) {
											// This is the only point where this page sets
											// hadShowSplashAd.
											activity.onADPresent();
										}

										// Skipping and running out of time both leave through
										// onADDismissed, which calls startMainActivity.
										@Override
										public void onAdSkip() {
											activity.onADDismissed();
										}

										@Override
										public void onAdTimeOver() {
											activity.onADDismissed();
										}
								});
								if (ad.getInteractionType() == 4) { // 下载类广告
										ad.setDownloadListener(new TTAppDownloadListener() {
												boolean hasShow = false;

												@Override
												public void onIdle() {

												}

												@Override
												public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
														if (!hasShow) {
																hasShow = true;
														}

												}

												@Override
												public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

												}

												@Override
												public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

												}

												@Override
												public void onDownloadFinished(long totalBytes, String fileName, String appName) {

												}

												@Override
												public void onInstalled(String fileName, String appName) {

												}
										});
								}
						}
				}, AD_TIME_OUT);
		}

	public void onADPresent() {
		AppSplashManager.defaultManager().hadShowSplashAd = true;
	}

	public void onNoAD() {
		AppSplashManager.defaultManager().showNextSplashAd(this, this.showAdWhenBackToApp);
	}

	public void onADDismissed() {
		this.startMainActivity();
	}

	@Override
		protected void onStop() {
				super.onStop();
				mForceGoMain = true;
		}

		@Override
		protected void onResume() {
				// Checked before super.onResume, so the jump happens as soon as the page returns
				// from a stop, for example after another activity had covered it.
				if (mForceGoMain) {
						startMainActivity();
				}
				super.onResume();
		}

		// 屏蔽返回键和Home键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
						//do nothing
						return true;
				}
				return super.onKeyDown(keyCode, event);
		}

	private void startMainActivity() {
		// A return-to-app splash only closes this page; otherwise MainActivity is started and this
		// page is finished.
		if (this.showAdWhenBackToApp) {
			this.finish();
			return;
		}

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
