/*
 * Reads device and app-inventory values: the Android ID from secure settings, the OAID through the
 * Umeng SDK, installed package names, and the packages that have launcher activities. It also
 * persists a fetched OAID under a fixed key in UserDefault so it can be read back synchronously
 * later.
 */
package com.zenrilia.shufaapp.global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.ArrayList;
import java.util.List;

public class AppPrivacyInfoUtility {
	/**
	 * Android ID
	 */
	public static String getAndroidID(Context context) {
		String mAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return mAndroidID;
	}

	/**
	 * 获取OAID
	 */
	public static void getOaid(Context context, OnGetOaidListener listener) {
		// The OAID arrives asynchronously through the listener rather than as a return value.
		// Callers can store it with saveOaid and read it later through persistentOaid.
		UMConfigure.getOaid(context, listener);
	}

	/**
	 * 获取安装的所有应用程序包名
	 */
	public static List<String> getInstalledPackages(Context context) {
		List<String> mInstalledPackages = new ArrayList<>();
		PackageManager packageManager = context.getPackageManager();
		// MATCH_UNINSTALLED_PACKAGES also includes packages that were uninstalled but kept their
		// data.
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : packageInfoList) {
			mInstalledPackages.add(packageInfo.packageName);
		}
		return mInstalledPackages;
	}

	/**
	 * 获取所有具有桌面图标的应用程序包名
	 */
	public static List<String> getAllLauncherIconPackages(Context context) {
		List<String> mAllLauncherIconPackages = new ArrayList<>();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = context.getPackageManager();
		// One entry is added per matching launcher activity, not per package. A package with two
		// launcher activities therefore appears twice, since duplicates are not removed.
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
		for (ResolveInfo resolveInfo : resolveInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			mAllLauncherIconPackages.add(packageName);
		}
		return mAllLauncherIconPackages;
	}

	public static String persistentOaid() {
		return UserDefault.standard().stringValue("device_oaid_key");
	}

	public static void saveOaid(String oaid) {
		// The value comes first and the key second. synchronize() follows so the write is flushed
		// immediately.
		UserDefault.standard().setString(oaid, "device_oaid_key");
		UserDefault.standard().synchronize();
	}
}
