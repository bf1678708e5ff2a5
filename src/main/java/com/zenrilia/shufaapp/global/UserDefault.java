/*
 * Wraps one private SharedPreferences file, named after the app package, as a singleton created on
 * the first standard() call. Setters only stage changes in a single shared Editor, and reads go to
 * stored values. Staged changes are therefore invisible to reads until synchronize() commits them.
 */
package com.zenrilia.shufaapp.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrilia.shufaapp.MainApplication;

/*
    用来存储用户设置的配置项
*/
public class UserDefault {
    private static class UserDefaultHolder {
        private static final UserDefault INSTANCE = new UserDefault();
    }

    public static final UserDefault standard() {
        return UserDefaultHolder.INSTANCE;
    }

    /**
     * Shared by every caller, so a synchronize() from any code commits whatever any caller has
     * staged so far.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    private UserDefault() {
        sp = MainApplication.getContext().getSharedPreferences(AppUtility.getPackageName(), Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setInt(int v, String key) {
        editor.putInt(key, v);
    }

    /**
     * Missing keys read as 0, 0f, null or false unless a default is passed.
     */
    public int intValue(String key) {
        return sp.getInt(key, 0);
    }

    public void setFloat(float v, String key) {
        editor.putFloat(key, v);
    }

    public float floatValue(String key) {
        return sp.getFloat(key, 0);
    }

    public void setString(String v, String key) {
        editor.putString(key, v);
    }

    // 可帮助判断属性是否存在，如果不存在返回空
    public String stringValue(String key) {
        return sp.getString(key, null);
    }

    public void setBoolean(Boolean v, String key) {
        editor.putBoolean(key, v);
    }

    public Boolean boolValue(String key) {
        return sp.getBoolean(key, false);
    }

    public Boolean boolValue(String key, Boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        editor.remove(key);
    }

    // 所有设置项完成后必须调用这个函数以决定实际的写入时机
    public void synchronize() {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }
}
