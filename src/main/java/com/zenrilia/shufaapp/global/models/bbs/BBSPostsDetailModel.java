/*
 * Holds one forum post's detail, including its author, its section and whether it is a favorite.
 * The images arrive as a JSON array string. getContentImages turns that string into image models
 * on its first call and caches the list. getContentBigImageUrls builds on that list. Only favorite
 * can be changed after the object is created.
 */
package com.zenrilia.shufaapp.global.models.bbs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSPostsDetailModel {
    private int id;
    private String title;
    private String content_text;
    /**
     * Raw JSON array text of the post's images, parsed lazily by getContentImages.
     */
    private String content_images;
    private int comment_count;
    private double add_time;
    private BBSUserModel user;
    private BBSSectionItemModel section;
    /**
     * Boxed, so it may be null when no favorite state was supplied.
     */
    private Boolean favorite;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_text() {
        return content_text;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Cache for getContentImages: null until the first call, then the same list is returned on
     * every later call.
     */
    private ArrayList<BBSPostsImageModel> _contentImages;
    public ArrayList<BBSPostsImageModel> getContentImages() {
        if (_contentImages != null) return _contentImages;
        _contentImages = new ArrayList<BBSPostsImageModel>();
        // With no image string the empty list is cached, so later calls skip parsing too.
        if (content_images == null) return _contentImages;
        // A malformed string or a non-object entry throws and ends the loop; entries added before
        // it are kept and that partial list stays cached. Entries for which parse returns null are
        // skipped.
        try {
            JSONArray jsonArr = new JSONArray(content_images);
            int jsonArr_length = jsonArr.length();
            for (int i = 0; i < jsonArr_length; i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                BBSPostsImageModel model = BBSPostsImageModel.parse(jsonObj, BBSPostsImageModel.class);
                if (model != null) {
                    _contentImages.add(model);
                }
            }
        } catch (Exception ignored) {}
        return _contentImages;
    }

    /**
     * Builds a new list on each call, with one large-image URL per parsed image, in the same order
     * as getContentImages.
     */
    public ArrayList<String> getContentBigImageUrls() {
        ArrayList<String> urlArray = new ArrayList<String>();
        for (BBSPostsImageModel imgModel: getContentImages()) {
            urlArray.add(imgModel.getLargeImageUrl());
        }
        return urlArray;
    }

    public double getAdd_time() {
        return add_time;
    }

    public BBSUserModel getUser() {
        return user;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public BBSSectionItemModel getSection() {
        return section;
    }
}
