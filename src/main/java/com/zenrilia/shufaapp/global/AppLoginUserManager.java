/*
 * Keeps the signed-in user's profile, token, counts and VIP state in one process-wide instance and
 * mirrors every change into UserDefault. The constructor reloads the saved fields only when the
 * saved login flag is true, so a fresh or logged-out install starts from the defaults. login,
 * logout, updateUserInfo, updatePhoneNumber and migrateReactNativeAppLoginData each change the
 * in-memory fields first and then call syncData, which rewrites every key. The VIP flag alone is
 * saved as an encrypted string whose key comes from a native call.
 */
package com.zenrilia.shufaapp.global;

import android.util.Base64;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;
import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;

import org.json.JSONObject;

public class AppLoginUserManager {
    static {
        // Runs during class initialization, before the holder builds INSTANCE, so the native key
        // lookup is available when the constructor decodes the saved VIP flag.
        System.loadLibrary("native-lib");
    }
    /**
     * The JVM initializes this holder only on the first shareInstance call, which gives lazy,
     * thread-safe creation without explicit locking.
     */
    private static class AppLoginUserManagerHolder{
        private static final AppLoginUserManager INSTANCE = new AppLoginUserManager();
    }

    private static final String IS_LOGINED_KEY = "LOGIN_USER_IS_LOGINED_KEY";
    private static final String USER_ID_KEY = "LOGIN_USER_USER_ID_KEY";
    private static final String THIRD_ID_KEY = "LOGIN_USER_THIRD_ID_KEY";
    private static final String THIRD_SOURCE_KEY = "LOGIN_USER_THIRD_SOURCE_KEY";
    private static final String PHONE_NUM_KEY = "LOGIN_USER_PHONE_NUM_KEY";
    private static final String NICKNAME_KEY = "LOGIN_USER_NICKNAME_KEY";
    private static final String FACE_URL_KEY = "LOGIN_USER_FACE_URL_KEY";
    private static final String LOCATION_KEY = "LOGIN_USER_LOCATION_KEY";
    private static final String POSTS_COUNT_KEY = "LOGIN_USER_POSTS_COUNT_KEY";
    private static final String COLLECT_POSTS_COUNT_KEY = "LOGIN_USER_COLLECT_POSTS_COUNT_KEY";
    private static final String FOLLOW_COUNT_KEY = "LOGIN_USER_FOLLOW_COUNT_KEY";
    private static final String FANS_COUNT_KEY = "LOGIN_USER_FANS_COUNT_KEY";
    private static final String TOKEN_KEY = "LOGIN_USER_TOKEN_KEY";
    private static final String ROLE_KEY = "LOGIN_USER_ROLE_KEY";
    private static final String IS_VIP_KEY = "LOGIN_USER_IS_VIP_KEY";
    private static final String VIP_TITLE_KEY = "LOGIN_USER_VIP_TITLE_KEY";
    private static final String VIP_SUB_TITLE_KEY = "LOGIN_USER_VIP_SUB_TITLE_KEY";


    /**
     * Boxed Boolean; getIsLogined is unboxed by its callers, so it must never be left null.
     */
    private Boolean isLogined;
    private int userId;
    private String thirdId;
    private String thirdSource;
    private String phoneNum;
    private String nickName = "";
    private String faceUrl = "";
    private String location = "";

    private int postsCount;
    private int collectPostsCount;
    private int followCount;
    private int fansCount;
    private String role;

    private String token;
    private Boolean isVip;
    private String vipTitle;
    private String vipSubTitle;

    private AppLoginUserManager() {
        isLogined = false;
        userId = 0;
        thirdId = null;
        thirdSource = null;
        phoneNum = "";
        nickName = "";
        faceUrl = "";
        location = "";
        postsCount = 0;
        collectPostsCount = 0;
        followCount = 0;
        fansCount = 0;
        role = "";
        token = "";
        isVip = false;
        vipTitle = "";
        vipSubTitle = "";

        // Defaults are assigned first, so when the saved flag is false every field keeps its empty
        // or zero value.
        Boolean logined = UserDefault.standard().boolValue(IS_LOGINED_KEY);
        if(logined) {
            isLogined = logined;
            userId = UserDefault.standard().intValue(USER_ID_KEY);
            thirdId = UserDefault.standard().stringValue(THIRD_ID_KEY);
            thirdSource = UserDefault.standard().stringValue(THIRD_SOURCE_KEY);
            phoneNum = UserDefault.standard().stringValue(PHONE_NUM_KEY);
            nickName = UserDefault.standard().stringValue(NICKNAME_KEY);
            faceUrl = UserDefault.standard().stringValue(FACE_URL_KEY);
            location = AppUtility.safeString(UserDefault.standard().stringValue(LOCATION_KEY));
            postsCount = UserDefault.standard().intValue(POSTS_COUNT_KEY);
            collectPostsCount = UserDefault.standard().intValue(COLLECT_POSTS_COUNT_KEY);
            followCount = UserDefault.standard().intValue(FOLLOW_COUNT_KEY);
            fansCount = UserDefault.standard().intValue(FANS_COUNT_KEY);
            role = UserDefault.standard().stringValue(ROLE_KEY);
            token = UserDefault.standard().stringValue(TOKEN_KEY);
            // Decryption failure or an absent value yields false, so a missing or unreadable VIP
            // record reads as non-VIP.
            isVip = decodeBoolValue(AppUtility.safeString(UserDefault.standard().stringValue(IS_VIP_KEY)));
            vipTitle = AppUtility.safeString(UserDefault.standard().stringValue(VIP_TITLE_KEY));
            vipSubTitle = AppUtility.safeString(UserDefault.standard().stringValue(VIP_SUB_TITLE_KEY));
        }

    }

    public Boolean getIsLogined() {
        return isLogined;
    }

    /**
     * Returns true only when logged in and thirdId is non-null and not the literal string "null";
     * logout stores an empty string here, which also counts as a third-party login while logged
     * in.
     */
    public Boolean isThirdPartyLogin() {
        if(!getIsLogined()) {
            return false;
        }

        if(thirdId != null && !thirdId.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean isAdmin() {
        if(!getIsLogined()){
            return false;
        }
        // Exact, case-sensitive match; any other role, including "admin", is not treated as admin.
        return role.equals("Admin");
    }

    public int getUserId() {
        return userId;
    }

    public String getPhoneNum() {
        // An empty phone number is reported as null, so callers test for null rather than for an
        // empty string.
        if(AppUtility.safeString(phoneNum).equals("")){
            return null;
        }
        return phoneNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public int getCollectPostsCount() {
        return collectPostsCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getToken() {
        return token;
    }

    public Boolean getVip() {
        return isVip;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public String getVipSubTitle() {
        return vipSubTitle;
    }

    /**
     * Access goes through the holder, so the first call triggers construction and the reload from
     * UserDefault.
     */
    public static final AppLoginUserManager shareInstance(){
        return AppLoginUserManagerHolder.INSTANCE;
    }

    public void login(LoginedUserInfo user){
        this.userId = user.user_id;
        this.thirdId = user.third_id;
        this.thirdSource = user.third_source;
        this.phoneNum = user.phone_num;
        this.nickName = user.nick_name;
        this.faceUrl = user.face_url;
        this.location = AppUtility.safeString(user.location);
        this.postsCount = user.posts_count;
        this.collectPostsCount = user.collect_posts_count;
        this.followCount = user.follow_count;
        this.fansCount = user.fans_count;
        this.role = user.role;
        this.token = user.token;
        // The image caches are cleared only when the VIP value actually changes, e.g. false to
        // true; logging in again with the same VIP state keeps them.
        if(this.isVip != user.is_vip) {
            this.isVip = user.is_vip;
            cleanFrescoMemoryCaches();
        }
        this.vipTitle = user.vip_title;
        this.vipSubTitle = user.vip_subtitle;
        // Set last, just before persisting, so syncData writes the login flag together with the
        // new profile.
        this.isLogined = true;

        syncData();
    }

    public void logout(){
        this.userId = 0;
        this.isLogined = false;
        this.thirdId = "";
        this.thirdSource = "";
        this.phoneNum = "";
        this.nickName = "";
        this.faceUrl = "";
        this.location = "";
        this.postsCount = 0;
        this.collectPostsCount = 0;
        this.followCount = 0;
        this.fansCount = 0;
        this.role = "";
        this.isVip = false;
        // Unlike login, the caches are always cleared here, whatever the previous VIP state was.
        cleanFrescoMemoryCaches();
        this.vipTitle = "";
        this.vipSubTitle = "";

        this.token = "";

        syncData();
    }

    /**
     * Same field copy as login, but the token and the login flag are left unchanged, so this suits
     * refreshing the profile of a user who is already signed in.
     */
    public void updateUserInfo(LoginedUserInfo user) {
        this.userId = user.user_id;
        this.thirdId = user.third_id;
        this.thirdSource = user.third_source;
        this.phoneNum = user.phone_num;
        this.nickName = user.nick_name;
        this.faceUrl = user.face_url;
        this.location = AppUtility.safeString(user.location);
        this.postsCount = user.posts_count;
        this.collectPostsCount = user.collect_posts_count;
        this.followCount = user.follow_count;
        this.fansCount = user.fans_count;
        this.role = user.role;
        if(this.isVip != user.is_vip) {
            this.isVip = user.is_vip;
            cleanFrescoMemoryCaches();
        }
        this.vipTitle = user.vip_title;
        this.vipSubTitle = user.vip_subtitle;

        syncData();
    }

    public void updatePhoneNumber(String phoneNumber) {
        this.phoneNum = AppUtility.safeString(phoneNumber);
        syncData();
    }

    /**
     * Expects JSON whose "rawData" object holds the old keys; input that is null or only
     * whitespace is ignored without touching saved data.
     */
    public void migrateReactNativeAppLoginData(String loginUserInfoStr) {
        if(loginUserInfoStr == null || loginUserInfoStr.trim().length() <= 0) {
            return;
        }

        // try to convert string to json object and extract data
        try {
            JSONObject loginUserInfo = new JSONObject(loginUserInfoStr);
            JSONObject rawData = loginUserInfo.getJSONObject("rawData");
            // getBoolean throws when the key is missing or not boolean, which jumps to the catch
            // block below.
            Boolean hasLogin = rawData.getBoolean("isLoginedKey");
            if (hasLogin) {
                this.isLogined =  true;

                this.userId = safeGetInt(rawData, "userIdKey");
                this.thirdId = safeGetString(rawData, "thirdIdKey");
                this.thirdSource = safeGetString(rawData, "thirdSourcekey");
                this.phoneNum = safeGetString(rawData, "phoneNumKey");
                this.nickName = safeGetString(rawData, "nicknameKey");
                this.faceUrl = safeGetString(rawData, "faceUrlKey");
                // Location and the VIP fields are not part of the migrated data; location is reset
                // and the VIP fields keep their current values.
                this.location = "";
                this.postsCount = safeGetInt(rawData, "postsCountKey");
                this.collectPostsCount = safeGetInt(rawData, "collectPostsCountKey");
                this.followCount = safeGetInt(rawData, "followCountKey");
                this.fansCount = safeGetInt(rawData, "fansCountKey");
                this.token = safeGetString(rawData, "tokenKey");
                this.role = safeGetString(rawData, "roleKey");

                syncData();
            }
        } catch (Exception error) {
            // Parse errors still persist whatever state is currently in memory, so UserDefault
            // matches the fields after a failed migration.
            syncData();
        }
    }

    /**
     * A missing or unconvertible key gives 0, so one bad field does not abort the migration.
     */
    private int safeGetInt(JSONObject rawData,String key){
        try {
            return rawData.getInt(key);
        } catch (Exception error) {
            return 0;
        }
    }

    /**
     * A missing key gives an empty string rather than null.
     */
    private String safeGetString(JSONObject rawData,String key){
        try {
            return AppUtility.safeString(rawData.getString(key));
        } catch (Exception error) {
            return "";
        }
    }

    /**
     * Persists the current login state to UserDefault.
     */
    private void syncData(){
        UserDefault.standard().setBoolean(this.isLogined, IS_LOGINED_KEY);
        UserDefault.standard().setInt(this.userId, USER_ID_KEY);
        UserDefault.standard().setString(this.thirdId, THIRD_ID_KEY);
        UserDefault.standard().setString(this.thirdSource, THIRD_SOURCE_KEY);
        UserDefault.standard().setString(this.phoneNum, PHONE_NUM_KEY);
        UserDefault.standard().setString(this.nickName, NICKNAME_KEY);
        UserDefault.standard().setString(this.faceUrl, FACE_URL_KEY);
        UserDefault.standard().setString(this.location, LOCATION_KEY);
        UserDefault.standard().setInt(this.postsCount, POSTS_COUNT_KEY);
        UserDefault.standard().setInt(this.collectPostsCount, COLLECT_POSTS_COUNT_KEY);
        UserDefault.standard().setInt(this.followCount, FOLLOW_COUNT_KEY);
        UserDefault.standard().setInt(this.fansCount, FANS_COUNT_KEY);
        UserDefault.standard().setString(this.role, ROLE_KEY);
        UserDefault.standard().setString(this.token, TOKEN_KEY);

        // The VIP flag is the only value saved as text; it goes through encodeBoolValue, and the
        // constructor reads it back with decodeBoolValue.
        UserDefault.standard().setString(encodeBoolValue(this.isVip), IS_VIP_KEY);
        UserDefault.standard().setString(this.vipTitle, VIP_TITLE_KEY);
        UserDefault.standard().setString(this.vipSubTitle, VIP_SUB_TITLE_KEY);

        // Called once after all the setters, so the whole batch of keys is committed together.
        UserDefault.standard().synchronize();
    }

    private void cleanFrescoMemoryCaches() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
    }


    // The VIP flag is stored AES-encrypted with a key from the native library
    private String encodeBoolValue(Boolean boolValue) {
        // The plain text is "true" or "false"; a null Boolean would throw here, before the try
        // block.
        String rawStr = boolValue.toString();
        JNCryptor cryptor = new AES256JNCryptor();
        String encodedStr;
        try {
            byte[] encryptStr = cryptor.encryptData(rawStr.getBytes(), vipValueKey().toCharArray());
            // NO_WRAP keeps the Base64 text on one line, and decodeBoolValue uses the same flag.
            encodedStr = Base64.encodeToString(encryptStr, Base64.NO_WRAP);
        } catch (Exception error) {
            // If encryption fails, the plain text is stored instead of ciphertext.
            encodedStr = rawStr;
        }
        return encodedStr;
    }

    private Boolean decodeBoolValue(String encodedStr) {
        JNCryptor cryptor = new AES256JNCryptor();
        try {
            byte[] encryptedBytes = Base64.decode(encodedStr, Base64.NO_WRAP);
            byte[] rawBytes = cryptor.decryptData(encryptedBytes, vipValueKey().toCharArray());
            String rawStr = new String(rawBytes);
            // Only decrypted text exactly equal to "true" counts as VIP; other text, a Base64
            // error or a decryption error all give false.
            return rawStr.equals("true");
        } catch (Exception error) {
            return false;
        }
    }

    private String vipValueKey() {
        return getVipValueEncryptKey();
    }
    /**
     * Resolved from the library loaded in the static block; calling it before that library loads
     * fails with UnsatisfiedLinkError.
     */
    private native static String getVipValueEncryptKey();
}
