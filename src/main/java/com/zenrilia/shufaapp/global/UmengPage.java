/*
 * A screen implements this to report its page name.
 */
package com.zenrilia.shufaapp.global;

// 需要记录页面生命周期的界面需要实现这个接口
public interface UmengPage {
    String getPageName();
}
