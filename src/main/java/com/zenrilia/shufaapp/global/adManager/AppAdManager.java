/*
 * Starts the GDT ad SDK through a lazily created singleton and records in a bit flag which ad
 * platforms started successfully. initAdSDK resets the start counter and the flag, applies the
 * privacy and personalization settings, then starts the SDK. Each start callback, success or
 * failure, bumps the counter, and once the counter reaches sdkCount, startFinished posts an
 * AppAdSDKStartFinishedEvent on the default EventBus. The personalized-ad state is loaded from
 * UserDefault when the singleton is built and saved on every change, but it only reaches the SDK
 * on the next initAdSDK call. startGDTAd starts the SDK separately and passes the outcome to a
 * listener on the main thread.
 */
package com.zenrilia.shufaapp.global.adManager;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppMainHandler;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.event.AppAdSDKStartFinishedEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告管理器
 *
 * 统一启动广告SDK
 */
public class AppAdManager {
    /**
     * UserDefault key under which the personalized-ad state is saved and later restored by the
     * constructor.
     */
    private static final String gdtPersonalAdStateKey = "AppAdManagerGdtPersonalAdStateKey";

    /**
     * 启动SDK数量
     */
    private final static int sdkCount = 1;
    /**
     * 启动SDK计数
     */
    private int startAdSDKCount = 0;

    /**
     * 启动广告SDK监听
     */
    public interface AdStartListener{
        void onStartSuccess();
        void onStartFailed();
    }

    /**
     * 单例
     */
    private static class AppAdManagerHolder{
        /**
         * The class loader creates INSTANCE on the first shareInstance call, so the singleton is
         * built lazily without explicit locking.
         */
        private final static AppAdManager INSTANCE = new AppAdManager();
    }
    public static AppAdManager shareInstance(){
        return AppAdManagerHolder.INSTANCE;
    }

    /**
     * 是否已完成启动广告SDK
     */
    public Boolean didFinishedStartAdSDK(){
        // Counts callbacks, not successes: with sdkCount 1, a single success or failure callback
        // makes this true.
        return startAdSDKCount == sdkCount;
    }

    /**
     * 广告启动标志
     *
     * 1 << 0: 优量汇广告，
     * 1 << 1: 穿山甲广告
     */
    private int startAdSDKFlag = 0x00;

    /**
     * 优量汇 - 是否个性化广告
     */
    private int gdtPersonalAdState = 0;
    public int getGdtPersonalAdState() {
        return gdtPersonalAdState;
    }
    public void setGdtPersonalAdState(int state) {
        // Saved right away so the constructor restores it on the next launch; the running SDK only
        // sees it when initAdSDK runs again.
        this.gdtPersonalAdState = state;

        //本地存储
        UserDefault.standard().setInt(state, gdtPersonalAdStateKey);
        UserDefault.standard().synchronize();
    }

    /**
     * 私有构造方法
     *
     * 加载用户默认数据
     */
    private AppAdManager(){
        gdtPersonalAdState = UserDefault.standard().intValue(gdtPersonalAdStateKey);
    }

    /**
     * 统一启动广告SDK
     */
    public void initAdSDK(Context context){
        //重新计数
        startAdSDKCount = 0;
        //重置广告启动标记
        startAdSDKFlag = 0x00;

        //优量汇广告设置
        Map<String, Boolean> gdt_privacy_statue = new HashMap<>();
        // Each entry is false, so the SDK is told not to read these identifiers.
        gdt_privacy_statue.put("mac_address", false);
        gdt_privacy_statue.put("android_id", false);
        gdt_privacy_statue.put("device_id", false);
        GlobalSetting.setAgreeReadPrivacyInfo(gdt_privacy_statue);
        //设置个性广告
        GlobalSetting.setPersonalizedState(gdtPersonalAdState);

        //initWithoutStart：推迟启动 SDK
        GDTAdSdk.initWithoutStart(context, AppConst.gdt_app_id);
        // Both callbacks increment the counter, so startFinished still fires after a failure; only
        // success sets bit 0x01.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                //sdk启动完成回调
                //启动次数
                startAdSDKCount++;
                //设置标记
                startAdSDKFlag |= 0x01;
                //广告SDK启动完成
                startFinished();
            }

            @Override
            public void onStartFailed(Exception e) {
                //sdk启动异常
                //启动次数
                startAdSDKCount++;
                //广告SDK启动完成
                startFinished();
            }
        });
    }

    /**
     * 判断某平台广告是否初始化成功
     */
    public boolean startAdSuccess(AppAdPlatform adPlatform){
        boolean flag = false;
        switch (adPlatform){
            case GDTAd:
                // Mask test: with the flag at 0x01, GDTAd gives true, while TTAd gives 0x01 & 0x02
                // = 0, which is false.
                if((startAdSDKFlag & 0x01) == 0x01){
                    flag = true;
                }
                break;
            case TTAd:
                if((startAdSDKFlag & 0x02) == 0x02){
                    flag = true;
                }
                break;
            default:break;
        }
        return flag;
    }

    /**
     * 优量汇 - 启动SDK
     */

    public void startGDTAd(AdStartListener listener){
        // Unlike initAdSDK, this leaves the counter alone, so no finished event is posted;
        // listener must not be null because both callbacks call it.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                //设置标记
                startAdSDKFlag |= 0x01;
                //主线程task
                AppMainHandler.shareInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //主线程回调
                        listener.onStartSuccess();
                    }
                });
            }

            @Override
            public void onStartFailed(Exception e) {
                //主线程task
                AppMainHandler.shareInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //主线程回调
                        listener.onStartFailed();
                    }
                });
            }
        });
    }

    ///
    ///private methods
    ///
    //广告SDK启动完成
    private void startFinished(){
        // Posts only when the counter exactly equals sdkCount.
        if(didFinishedStartAdSDK()){
            EventBus.getDefault().post(new AppAdSDKStartFinishedEvent());
        }
    }
}
