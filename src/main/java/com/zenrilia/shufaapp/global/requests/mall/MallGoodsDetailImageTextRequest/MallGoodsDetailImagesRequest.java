/*
 * Fetches a goods detail page, cuts the object passed to Desc.init out of its text, and turns it
 * into a list of MallGoodsDetailImage entries for a Listener. startRequest sends the first GET.
 * Its success handler tries enabled item_picture modules, then enabled image_text modules, and
 * only if both yield nothing follows descUrl with a second GET whose HTML is scanned for img tags.
 * Success, failure and parse errors all end in performCallBack, which gives the listener either
 * null or a non-empty list, never an empty one. Each client and handle pair is cleared when its
 * stage finishes, so the next request builds a fresh client.
 */
package com.zenrilia.shufaapp.global.requests.mall.MallGoodsDetailImageTextRequest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.global.AppUtility;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallGoodsDetailImagesRequest {

    /**
     * Page requested first; it is set once in the constructor and reused by every startRequest
     * call.
     */
    private String detailUrl;
    /**
     * May be null. Results are then dropped, but performCallBack still clears the first-stage
     * state.
     */
    private Listener listener;

    /**
     * Client and handle for the first GET. Both are nulled when that stage reports or hands off,
     * so startRequest creates a new client next time.
     */
    private AsyncHttpClient originUrlClient;
    private RequestHandle originUrlRequestHandle;

    /**
     * Client and handle for the descUrl follow-up, used only when the JSON holds neither image
     * module; the desc handlers clear them after reporting.
     */
    private AsyncHttpClient descUrlClient;
    private RequestHandle descUrlRequestHandle;

    /**
     * Receives one result per finished flow: a non-empty image list, or null for a failed request,
     * a blank body, a parse error or no images found.
     */
    public interface Listener {
        void didFinishedRequest(ArrayList<MallGoodsDetailImage> images);
    }

    public MallGoodsDetailImagesRequest(String detailUrl, Listener listener) {
        this.detailUrl = detailUrl;
        this.listener = listener;
    }

    /**
     * Any handle left from an earlier call is cancelled with cancel(true) before the new GET to
     * detailUrl goes out. The anonymous handler only forwards success and failure to the private
     * methods below and leaves onStart and onRetry empty.
     */
    public void startRequest() {
        if (originUrlClient == null) {
            originUrlClient = new AsyncHttpClient();
        }

        if (originUrlRequestHandle != null) {
            originUrlRequestHandle.cancel(true);
            originUrlRequestHandle = null;
        }

        originUrlRequestHandle = originUrlClient.get(this.detailUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                requestOriginUrlSuccess(i, headers, bytes);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                requestOriginUrlFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

    private void requestOriginUrlSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            // No charset is given, so the body is decoded with the platform default charset. A
            // blank body ends the flow with null.
            String response = new String(bytes);
            if (AppUtility.safeString(response).trim().length() <= 0) {
                this.performCallBack(null);

                return;
            }

            String descInjectString = null;

            // The lazy pattern stops at the first '})' after 'Desc.init({', so a match runs from
            // the call to that point. The first non-empty match wins; if nothing matches,
            // descInjectString stays null.
            Matcher descInjectMatcher = Pattern.compile("Desc\\.init\\(\\{[\\s\\S]+?\\}\\)").matcher(response);
            while (descInjectMatcher.find()) {
                descInjectString = AppUtility.safeString(descInjectMatcher.group(0));
                if (descInjectString.length() > 0) {
                    break;
                }
                else {
                    descInjectString = null;
                }
            }

            if (descInjectString == null) {
                this.performCallBack(null);

                return;
            }

            // Removing the 'Desc.init(' prefix and every ')' character leaves the brace text; for
            // example, Desc.init({"a":1}) becomes {"a":1}, which JSONObject then parses. A parse
            // error falls to the catch and reports null.
            descInjectString = descInjectString.replaceAll("Desc\\.init\\(", "");
            descInjectString = descInjectString.replaceAll("\\)", "");

            JSONObject detailJson = new JSONObject(descInjectString);

            // 解析图片
            ArrayList<MallGoodsDetailImage> images;

            // 首先走第一种解析情况
            images = this.parseResponseFromItemPictures(detailJson);
            if (images != null) {
                this.performCallBack(images);

                return;
            }

            // Tried only when no enabled item_picture module produced any image.
            images = this.parseResponseFromImageTexts(detailJson);
            if (images != null) {
                this.performCallBack(images);

                return;
            }

            // 其余情况则先解析descUrl再做请求
            String descUrl = this.parseDescUrl(detailJson);
            if (descUrl != null) {
                // The first stage ends here without a call to performCallBack, so its client and
                // handle are cleared by hand before the follow-up GET starts.
                originUrlClient = null;
                originUrlRequestHandle = null;

                // 没数据则继续动态获取
                this.requestDescUrl(descUrl);
                return;
            }

            // Reached when queryResult is not success, or when no module and no descUrl yields
            // anything.
            this.performCallBack(null);
        }
        catch (Exception e) {
            this.performCallBack(null);
        }
    }

    private void requestOriginUrlFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        this.performCallBack(null);
    }

    /**
     * Notifies the listener if one is set, then clears the first-stage client and handle. It
     * leaves the desc pair alone, so the descUrl handlers clear that pair themselves right after
     * calling this.
     */
    private void performCallBack(ArrayList<MallGoodsDetailImage> images) {
        if (listener != null) {
            listener.didFinishedRequest(images);
        }

        originUrlClient = null;
        originUrlRequestHandle = null;
    }

    /**
     * 情况一：直接从输出中提取
     */
    private ArrayList<MallGoodsDetailImage> parseResponseFromItemPictures(JSONObject detailJson) {
        try {
            // Requires queryResult to equal success, then walks TDetail.api.newWapDescJson. The
            // org.json getters throw when a key is absent, so a missing key anywhere, even enable
            // or moduleKey on one module, sends the method to the catch and returns null.
            String queryResult = AppUtility.safeString(detailJson.getString("queryResult"));
            if (!queryResult.equals("success")) {
                return null;
            }

            JSONObject TDetail = AppUtility.safeJSONObject(detailJson.getJSONObject("TDetail"));
            JSONObject imgObject = AppUtility.safeJSONObject(TDetail.getJSONObject("api"));
            JSONArray newWapDescJson = AppUtility.safeJSONArray(imgObject.getJSONArray("newWapDescJson"));

            if (newWapDescJson.length() <= 0) {
                return null;
            }

            JSONObject itemPictureModel = null;

            // Only the first enabled module whose moduleKey is item_picture is used; later
            // matching modules are ignored.
            for (int i = 0; i < newWapDescJson.length(); ++i) {
                JSONObject object = AppUtility.safeJSONObject(newWapDescJson.get(i));

                boolean enabled = AppUtility.safeBool(object.getBoolean("enable"));
                String key = AppUtility.safeString(object.getString("moduleKey"));

                if (!enabled) {
                    continue;
                }

                // 其余动态判断
                if (key.equals("item_picture")) {
                    itemPictureModel = object;
                    break;
                }
            }

            if (itemPictureModel == null) {
                return null;
            }

            JSONArray pictures = AppUtility.safeJSONArray(itemPictureModel.getJSONArray("data"));

            ArrayList<MallGoodsDetailImage> resultImages = new ArrayList<MallGoodsDetailImage>();

            // Entries that are not objects, and blank img values, are skipped. A missing width or
            // height key throws and drops the whole result. Sizes go through integerValue and may
            // be null, and each src passes through AppUtility.smartHttpUrl.
            for (int idx = 0; idx < pictures.length(); ++idx) {
                Object anyImg = pictures.get(idx);
                if (!(anyImg instanceof JSONObject)) {
                    continue;
                }

                JSONObject currentImg = (JSONObject)anyImg;
                String src = AppUtility.safeString(currentImg.getString("img")).trim();
                if (src.length() <= 0) {
                    continue;
                }

                Integer width = this.integerValue(currentImg.get("width"));
                Integer height = this.integerValue(currentImg.get("height"));

                resultImages.add(new MallGoodsDetailImage(AppUtility.smartHttpUrl(src), width, height));
            }

            // An empty collection is returned as null, so the caller moves on to the next source.
            if (resultImages.size() > 0) {
                return resultImages;
            }
        }
        catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * 情况二：从image_text中提取
     */
    private ArrayList<MallGoodsDetailImage> parseResponseFromImageTexts(JSONObject detailJson) {
        try {
            String queryResult = AppUtility.safeString(detailJson.getString("queryResult"));
            if (!queryResult.equals("success")) {
                return null;
            }

            JSONObject TDetail = AppUtility.safeJSONObject(detailJson.getJSONObject("TDetail"));
            JSONObject imgObject = AppUtility.safeJSONObject(TDetail.getJSONObject("api"));
            JSONArray newWapDescJson = AppUtility.safeJSONArray(imgObject.getJSONArray("newWapDescJson"));

            if (newWapDescJson.length() <= 0) {
                return null;
            }

            // Unlike case one, images from every enabled image_text module are appended in module
            // order, and a module with an empty data array is skipped.
            ArrayList<MallGoodsDetailImage> imageTextModels = new ArrayList<MallGoodsDetailImage>();

            for (int i = 0; i < newWapDescJson.length(); ++i) {
                JSONObject object = AppUtility.safeJSONObject(newWapDescJson.get(i));

                boolean enabled = AppUtility.safeBool(object.getBoolean("enable"));
                String key = AppUtility.safeString(object.getString("moduleKey"));

                if (!enabled) {
                    continue;
                }

                // 其余动态判断
                if (key.equals("image_text")) {
                    JSONArray pictures = AppUtility.safeJSONArray(object.getJSONArray("data"));

                    if (pictures.length() <= 0) {
                        continue;
                    }

                    for (int idx = 0; idx < pictures.length(); ++idx) {
                        Object anyImg = pictures.get(idx);
                        if (!(anyImg instanceof JSONObject)) {
                            continue;
                        }

                        JSONObject currentImg = (JSONObject)anyImg;
                        String src = AppUtility.safeString(currentImg.getString("img")).trim();
                        if (src.length() <= 0) {
                            continue;
                        }

                        Integer width = this.integerValue(currentImg.get("width"));
                        Integer height = this.integerValue(currentImg.get("height"));

                        imageTextModels.add(new MallGoodsDetailImage(AppUtility.smartHttpUrl(src), width, height));
                    }
                }
            }

            if (imageTextModels.size() > 0) {
                return imageTextModels;
            }
        }
        catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * 情况三：从descUrl中提取
     */
    private String parseDescUrl(JSONObject detailJson) {
        try {
            String queryResult = AppUtility.safeString(detailJson.getString("queryResult"));
            if (!queryResult.equals("success")) {
                return null;
            }

            JSONObject TDetail = AppUtility.safeJSONObject(detailJson.getJSONObject("TDetail"));
            JSONObject imgObject = AppUtility.safeJSONObject(TDetail.getJSONObject("api"));
            // Only the trimmed descUrl string is read. An empty value, a non-success queryResult
            // or a missing key each give null, which leads the caller to report null.
            String descUrl = AppUtility.safeString(imgObject.getString("descUrl")).trim();

            if (descUrl.length() > 0) {
                return descUrl;
            }
        }
        catch (Exception e) {
            return null;
        }

        return null;
    }

    private void requestDescUrl(String descUrl) {
        if (descUrlClient == null) {
            descUrlClient = new AsyncHttpClient();
        }

        if (descUrlRequestHandle != null) {
            descUrlRequestHandle.cancel(true);
            descUrlRequestHandle = null;
        }

        // The follow-up URL passes through AppUtility.smartHttpUrl, as image sources do, and any
        // earlier desc handle is cancelled first.
        descUrlRequestHandle = descUrlClient.get(AppUtility.smartHttpUrl(descUrl), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                requestDescUrlSuccess(i, headers, bytes);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                requestDescUrlFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });

    }

    private void requestDescUrlSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            String response = new String(bytes);
            if (AppUtility.safeString(response).trim().length() <= 0) {
                this.performCallBack(null);

                descUrlClient = null;
                descUrlRequestHandle = null;

                return;
            }

            // Each lazy match runs from '<img' to the first '>', so one match covers one tag. Tags
            // without a double-quoted src are skipped, and width and height stay null because this
            // path reads no sizes.
            Matcher srcFindMatcher = Pattern.compile("<img[\\s\\S]+?>").matcher(response);

            ArrayList<MallGoodsDetailImage> images = new ArrayList<MallGoodsDetailImage>();

            String currentImgTag = null;

            while (srcFindMatcher.find()) {
                currentImgTag = AppUtility.safeString(srcFindMatcher.group(0));
                if (currentImgTag.length() <= 0) {
                    currentImgTag = null;

                    continue;
                }

                String src = this.parseHtmlImgSrc(currentImgTag);
                if (src == null) {
                    currentImgTag = null;

                    continue;
                }

                // legal
                images.add(new MallGoodsDetailImage(AppUtility.smartHttpUrl(src), null, null));

                currentImgTag = null;
            }

            if (images.size() > 0) {
                this.performCallBack(images);
            }
            else {
                this.performCallBack(null);
            }

            // performCallBack does not touch the desc pair, so every exit of this method clears it
            // explicitly after reporting.
            descUrlClient = null;
            descUrlRequestHandle = null;
        }
        catch (Exception e) {
            this.performCallBack(null);

            descUrlClient = null;
            descUrlRequestHandle = null;
        }
    }

    private void requestDescUrlFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        this.performCallBack(null);

        descUrlClient = null;
        descUrlRequestHandle = null;
    }

    // MARK: 辅助解析

    // 1. 从<img ...>标签中解析src
    private String parseHtmlImgSrc(String img) {
        // Takes the first src="..." in the tag and strips the prefix and all double quotes; for
        // example, <img alt="x" src="//a/b.jpg"> gives //a/b.jpg. A single-quoted or unquoted src
        // gives null.
        Matcher srcFindMatcher = Pattern.compile("src=\"[\\s\\S]+?\"").matcher(img);

        while (srcFindMatcher.find()) {
            String currentSrcSearch = AppUtility.safeString(srcFindMatcher.group(0));
            if (currentSrcSearch.length() > 0) {
                String result = currentSrcSearch.replaceAll("src=\"", "").replaceAll("\"", "");

                return result;
            }
        }

        return null;
    }

    // 2. 将任意object转换为Integer
    private Integer integerValue(Object num) {
        // Strings are parsed with Integer.valueOf, so "750" gives 750 while "750px" throws and
        // gives null. Other Numbers are truncated, so 750.9 gives 750. Anything else, including
        // the JSON null marker, gives null.
        try {
            if (num instanceof String) {
                return Integer.valueOf((String)num);
            }
            else if (num instanceof Number) {
                return ((Number)num).intValue();
            }
        }
        catch (Exception e) {
        }

        return null;
    }
}
