/*
 * native-lib: the app's secrets. Each is a setting read from the environment at run time;
 * an unset setting gives null.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return value ? (*env)->NewStringUTF(env, value) : NULL;
}

JNIEXPORT jstring JNICALL
Java_com_zenrilia_shufaapp_global_requests_base_HttpRequest_getApiSignKey(JNIEnv *env, jclass cls) {
    return setting(env, "SHUFA_API_SIGN_KEY");
}

JNIEXPORT jstring JNICALL
Java_com_zenrilia_shufaapp_global_AppLoginUserManager_getVipValueEncryptKey(JNIEnv *env, jclass cls) {
    return setting(env, "SHUFA_VIP_VALUE_ENCRYPT_KEY");
}

JNIEXPORT jstring JNICALL
Java_com_zenrilia_shufaapp_global_requests_widgets_DictSearchRequest_getCnCharEncodeKey(JNIEnv *env, jclass cls) {
    return setting(env, "SHUFA_CNCHAR_ENCODE_KEY");
}

JNIEXPORT jstring JNICALL
Java_com_zenrilia_shufaapp_modules_copybook_modules_singleCopybookBrowser_SingleCopybookBrowserActivity_zipPassword(JNIEnv *env, jclass cls) {
    return setting(env, "SHUFA_ZIP_PASSWORD");
}

JNIEXPORT jstring JNICALL
Java_com_zenrilia_shufaapp_global_requests_base_AESDecodedHttpResponseHandler_getResponseDecodeKey(JNIEnv *env, jclass cls) {
    return setting(env, "SHUFA_RESPONSE_DECODE_KEY");
}
