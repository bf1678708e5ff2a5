/*
 * Builds and sends signed POST requests to the app's API through one shared AsyncHttpClient. Each
 * sendRequest call merges the query and body values and passes them to commonParams, which adds
 * common fields (platform, version, nonce, bundle id) and a signature. The body values and common
 * fields are then written into a JSON object, which is Base64-encoded into a single form field
 * named params. Query values go on the URL instead. The signing key comes from a native method, so
 * the library loaded in the static block must be present before any request is signed.
 */
package com.zenrilia.shufaapp.global.requests.base;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.zenrilia.shufaapp.global.AppUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * One client serves every request. The arguments leave the library's NoHttpResponseException
     * fix off and use port 80 for http and port 443 for https.
     */
    private static AsyncHttpClient client=new AsyncHttpClient(false,80,443);

    static	{
        System.loadLibrary("native-lib");
        // The timeout is in milliseconds: 300000 is five minutes.
        client.setTimeout(300000);
    }

    public static RequestHandle sendRequest(ContextWrapper mContext, String path, HashMap<String, String> params, HashMap<String, String> data, AsyncHttpResponseHandler responseHandler) {
        // With no context, nothing is sent and the handler is never called, so callers must treat
        // a null handle as a request that did not start.
        if (null == mContext) {
            return null;
        }

        // The signature covers the query and body values together, but the JSON body below holds
        // only the body values, so the server must merge both to check it.
        HashMap<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(data);
        HashMap<String, String> comParams = commonParams(mContext, allParams);

        StringBuffer buffer = new StringBuffer(URL + path);
        // Query values are appended without URL encoding, in HashMap order; for {page=2} the URL
        // ends in path?page=2.
        if (params.size() > 0) {
            buffer.append("?");
            ArrayList<String> ps = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                ps.add(entry.getKey() + "=" + entry.getValue());
            }
            String pstr = join("&", ps);
            buffer.append(pstr);
        }

        RequestParams reqParams = new RequestParams();

        JSONObject jb = new JSONObject();
        Set<Map.Entry<String, String>> entry = data.entrySet();
        for (Map.Entry<String, String> entry1 : entry) {
            String k = entry1.getKey();
            String v = entry1.getValue();
            try {
                jb.put(k, v);
            } catch (Exception e) {
            }
        }
        // Common fields are put after the body values, so a body key with the same name as a
        // common field, such as sign, is overwritten.
        Set<Map.Entry<String, String>> entry2 = comParams.entrySet();
        for (Map.Entry<String, String> entry3 : entry2) {
            String k = entry3.getKey();
            String v = entry3.getValue();
            try {
                jb.put(k, v);
            } catch (Exception e) {
            }
        }
        String p = jb.toString();
        if (p != null) {
            byte[] hData = p.getBytes();
            // Base64.DEFAULT inserts line breaks into the output every 76 characters, so the
            // server must accept a wrapped value.
            String base64 = Base64.encodeToString(hData, Base64.DEFAULT);
            if (base64 != null) {
                reqParams.put("params", base64);
            }
        }

        return client.post(buffer.toString(), reqParams, responseHandler);
    }

    public static RequestHandle sendRequest(ContextWrapper mContext, String path, HashMap<String, String> params, HashMap<String, String> data, ArrayList<HttpUploadFile> files,AsyncHttpResponseHandler responseHandler) {
        if (null == mContext) {
            return null;
        }

        HashMap<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(data);
        HashMap<String, String> comParams = commonParams(mContext, allParams);

        StringBuffer buffer = new StringBuffer(URL + path);
        if (params.size() > 0) {
            buffer.append("?");
            ArrayList<String> ps = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                ps.add(entry.getKey() + "=" + entry.getValue());
            }
            String pstr = join("&", ps);
            buffer.append(pstr);
        }

        RequestParams reqParams = new RequestParams();

        JSONObject jb = new JSONObject();
        Set<Map.Entry<String, String>> entry = data.entrySet();
        for (Map.Entry<String, String> entry1 : entry) {
            String k = entry1.getKey();
            String v = entry1.getValue();
            try {
                jb.put(k, v);
            } catch (Exception e) {
            }
        }
        Set<Map.Entry<String, String>> entry2 = comParams.entrySet();
        for (Map.Entry<String, String> entry3 : entry2) {
            String k = entry3.getKey();
            String v = entry3.getValue();
            try {
                jb.put(k, v);
            } catch (Exception e) {
            }
        }
        String p = jb.toString();
        if (p != null) {
            byte[] hData = p.getBytes();
            String base64 = Base64.encodeToString(hData, Base64.DEFAULT);
            if (base64 != null) {
                reqParams.put("params", base64);
            }
        }

        // attach upload files
        if (files.size() > 0){
            for (HttpUploadFile file : files) {
                File file1 = new File(file.getFileUri().getPath());
                try {
                    reqParams.put(file.getName(), file1);
                } catch (FileNotFoundException E) {
                    // A missing file reports failure with status 0 and no body, then returns
                    // before posting, so no file from the list is sent.
                    responseHandler.onFailure(0, null, (byte[]) null, E);
                    return null;
                }
            }
        }

        return  client.post(buffer.toString(),reqParams,responseHandler);
    }


    public static void cancelRequest(RequestHandle requestHandle) {
        if (requestHandle != null) {
            // A null handle, which sendRequest returns when no context was given, is ignored;
            // passing true lets a running request be interrupted.
            requestHandle.cancel(true);
        }
    }

    private static HashMap<String, String> commonParams(ContextWrapper mContext, HashMap<String, String> data) {
        // Returns only the common fields plus sign. The caller's data is used for signing but is
        // not copied into the result.
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        // common params
        HashMap cParams = new HashMap<>();
        cParams.put("platform", "Android");
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // If the package lookup fails, version is left out of both the body and the signature.
            cParams.put("version", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The nonce is the hex SHA-1 of the current time in milliseconds, so two requests made in
        // the same millisecond share a nonce.
        String noncestr = "" + System.currentTimeMillis();
        byte[] noncestr_sha1 = DigestUtils.sha1(noncestr);

        noncestr = AppUtility.bytes2hex01(noncestr_sha1);
        cParams.put("noncestr", noncestr);

        String  bundleId = AppUtility.getPackageName();
        cParams.put("app_bundle_id",bundleId);

        HashMap signParams = new HashMap();
        signParams.putAll(data);
        signParams.putAll(cParams);

        String sign = sign(mContext,signParams);
        cParams.put("sign", sign);
        return cParams;
    }

    private static String sign(ContextWrapper mContext,HashMap<String, String> data) {

        List<Map.Entry<String, String>> list = new ArrayList<>(data.entrySet());

        // Sorting by key makes the signature independent of HashMap order. Keys compare by
        // String.compareTo, so uppercase letters sort before lowercase.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs,
                               Map.Entry<String, String> rhs) {
                return lhs.getKey().toString().compareTo(rhs.getKey());
            }
        });

        ArrayList<String> psStringArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, String> entry = list.get(i);
            String key = entry.getKey();
            String value = entry.getValue();
            psStringArray.add(key + '='+ value);
        }

        // The secret key is appended last, after sorting. For {b=2, a=1} the signed string is
        // a=1&b=2&key= followed by the key.
        psStringArray.add("key="+ getApiSignKey());

        String psstr = join("&", psStringArray);
        byte[] sha1 = DigestUtils.sha1(psstr);

        String signStr = AppUtility.bytes2hex01(sha1);

        // the signature drops the first three hex characters
        if (signStr.length()>3){
            signStr = signStr.substring(3);
        }else{
            signStr = "";
        }
        return signStr;
    }


    // The setting shufa.api.domain points the app at another server (e.g. a local one).
    private static final String Domain = System.getProperty("shufa.api.domain", "https://api.service.example");
    /**
     * Every endpoint path, such as /app/app_config, is appended to this base.
     */
    private static final String URL = Domain + "/apisv2";

    private native static String getApiSignKey();

    /**
     * Puts the separator only between items: [a, b] gives a&b, and an empty list gives an empty
     * string.
     */
    private static String join(String separator, ArrayList<String> strAry) {
       StringBuffer buffer = new StringBuffer();
       for (int i = 0; i < strAry.size(); i++) {
        if (i == strAry.size() - 1) {
         buffer.append(strAry.get(i));
       } else {
         buffer.append(strAry.get(i)).append(separator);
       }
     }
     return new String(buffer);
    }
}
