/*
 * Empty marker event posted on EventBus once ad SDK startup finishes.
 */
package com.zenrilia.shufaapp.global.event;

//广告SDK启动完成
public class AppAdSDKStartFinishedEvent {
    public AppAdSDKStartFinishedEvent() {
    }
}
