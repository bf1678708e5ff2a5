/*
 * Holds the summary of a forum post shown in a list: its id, title, text, comment count, time and
 * author. The images are kept as a JSON array string and turned into image models lazily on first
 * request. The parsing steps are the same as in the detail model, but there is no section,
 * favorite or big-URL helper.
 */
package com.zenrilia.shufaapp.global.models.bbs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSPostsListModel {
    private int id;
    private String title;
    private String content_text;
    /**
     * JSON array text of the post's images; it is read only by getContentImages.
     */
    private String content_images;
    private int comment_count;
    private double add_time;
    private BBSUserModel user;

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
     * Null until the first getContentImages call, which fills it and reuses it afterwards.
     */
    private ArrayList<BBSPostsImageModel> _contentImages;
    public ArrayList<BBSPostsImageModel> getContentImages() {
        if (_contentImages != null) return _contentImages;
        _contentImages = new ArrayList<BBSPostsImageModel>();
        // A missing image string yields an empty list, and that empty list is cached.
        if (content_images == null) return _contentImages;
        // Any parse failure leaves the images collected so far. Model entries for which parse
        // returns null are dropped.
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

    public double getAdd_time() {
        return add_time;
    }

    public BBSUserModel getUser() {
        return user;
    }
}
