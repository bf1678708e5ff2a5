/*
 * Profile and session of the logged-in user: identity, third-party source, phone, role, token and
 * expiry, counters and VIP labels. All fields are public and mutable.
 */
package com.zenrilia.shufaapp.global.models.usersystem;

public class LoginedUserInfo {
    public int user_id;
    /**
     * The string fields with initializers start as empty strings. nick_name, face_url, location
     * and the vip strings start as null.
     */
    public String third_id = "";
    public String third_source = "";
    public String phone_num = "";
    public String role = "";
    public String nick_name;
    public String face_url;
    public String location;
    public String token = "";
    public double token_expire = 0;

    public int posts_count;
    public int follow_count;
    public int fans_count;
    public int collect_posts_count;
    /**
     * Boxed, so it is null until assigned.
     */
    public Boolean is_vip;
    public String vip_title;
    public String vip_subtitle;
}
