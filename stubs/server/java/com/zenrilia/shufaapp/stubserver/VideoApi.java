package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** /video/...: video tutorials (albums of episodes and single videos), from video.json. */
class VideoApi {

    static void register(StubServer server) {
        server.route("/video/home_index", VideoApi::homeIndex);
        server.route("/video/category_list", VideoApi::categoryList);
        server.route("/video/hot_video_list", request -> page(request, video -> true, Comparator.comparingInt(VideoApi::playCount).reversed()));
        server.route("/video/new_video_list", request -> page(request, video -> true, Comparator.comparingLong(VideoApi::addTime).reversed()));
        server.route("/video/category_video_list", request -> {
            int categoryId = request.intParam("category_id", 0);
            return page(request, video -> video.get("category_id").getAsInt() == categoryId,
                    Comparator.comparingInt(VideoApi::playCount).reversed());
        });
        server.route("/video/video_detail", VideoApi::detail);
    }

    private static JsonObject data(ApiRequest request) {
        return request.server.state().data("video");
    }

    private static List<JsonObject> videos(ApiRequest request) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement element : data(request).getAsJsonArray("videos")) {
            videos.add(element.getAsJsonObject());
        }
        return videos;
    }

    private static int playCount(JsonObject video) {
        return video.get("play_count").getAsInt();
    }

    private static long addTime(JsonObject video) {
        return video.get("add_time").getAsLong();
    }

    private static String categoryName(ApiRequest request, int categoryId) {
        for (JsonElement element : data(request).getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("id").getAsInt() == categoryId) {
                return element.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** An album's duration is the sum of its episodes. */
    private static int duration(JsonObject video) {
        if (video.has("sub_videos")) {
            int total = 0;
            for (JsonElement sub : video.getAsJsonArray("sub_videos")) {
                total += sub.getAsJsonObject().get("video_duration").getAsInt();
            }
            return total;
        }
        return video.get("video_duration").getAsInt();
    }

    /** The app's VideoListItem. */
    static JsonObject listItem(ApiRequest request, JsonObject video) {
        JsonObject item = new JsonObject();
        int id = video.get("id").getAsInt();
        item.addProperty("id", id);
        item.addProperty("name", video.get("name").getAsString());
        item.addProperty("album_url", request.server.state().url("/files/video/" + id + ".png?w=320&h=180"));
        item.addProperty("category_label", categoryName(request, video.get("category_id").getAsInt()));
        item.addProperty("play_count", playCount(video));
        item.addProperty("sub_video_count", video.has("sub_videos") ? video.getAsJsonArray("sub_videos").size() : 0);
        item.addProperty("video_duration", duration(video));
        item.addProperty("video_type", video.get("video_type").getAsInt());
        return item;
    }

    /** Banner: the videos marked for it; sections: each category's most played videos. */
    static Reply homeIndex(ApiRequest request) {
        List<JsonObject> videos = videos(request);
        int sectionSize = data(request).get("section_size").getAsInt();
        JsonArray coverflow = new JsonArray();
        for (JsonObject video : videos) {
            if (video.get("banner").getAsBoolean()) {
                coverflow.add(listItem(request, video));
            }
        }
        JsonArray sections = new JsonArray();
        videos.sort(Comparator.comparingInt(VideoApi::playCount).reversed());
        for (JsonElement element : data(request).getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray sectionVideos = new JsonArray();
            for (JsonObject video : videos) {
                if (video.get("category_id").getAsInt() == category.get("id").getAsInt() && sectionVideos.size() < sectionSize) {
                    sectionVideos.add(listItem(request, video));
                }
            }
            JsonObject section = new JsonObject();
            section.addProperty("name", category.get("name").getAsString());
            section.add("videos", sectionVideos);
            sections.add(section);
        }
        JsonObject data = new JsonObject();
        data.add("coverflow", coverflow);
        data.add("sections", sections);
        return Reply.ok(data);
    }

    static Reply categoryList(ApiRequest request) {
        return Reply.ok(data(request).getAsJsonArray("categories"));
    }

    /** One page (from 1) of the videos that pass the filter, in the given order. */
    static Reply page(ApiRequest request, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        int pageSize = data(request).get("page_size").getAsInt();
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : videos(request)) {
            if (filter.test(video)) {
                videos.add(video);
            }
        }
        videos.sort(order);
        JsonArray items = new JsonArray();
        int from = (page - 1) * pageSize;
        for (int i = from; i < Math.min(videos.size(), from + pageSize); i++) {
            items.add(listItem(request, videos.get(i)));
        }
        return Reply.ok(items).with("has_next", from + pageSize < videos.size());
    }

    private static String videoUrl(ApiRequest request, int id) {
        return request.server.state().url("/media/video/" + id + ".mp4");
    }

    /** An album with its episodes or a single video, with others of its category as related. */
    static Reply detail(ApiRequest request) {
        int id = request.intParam("video_id", 0);
        for (JsonObject video : videos(request)) {
            if (video.get("id").getAsInt() != id) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", video.get("name").getAsString());
            item.addProperty("intro", video.get("intro").getAsString());
            item.addProperty("album_url", request.server.state().url("/files/video/" + id + ".png?w=320&h=180"));
            item.addProperty("video_source", 1);
            item.addProperty("video_duration", duration(video));
            item.addProperty("play_count", playCount(video));
            if (video.has("sub_videos")) {
                JsonArray subs = new JsonArray();
                for (JsonElement element : video.getAsJsonArray("sub_videos")) {
                    JsonObject sub = element.getAsJsonObject();
                    JsonObject subItem = new JsonObject();
                    int subId = sub.get("id").getAsInt();
                    subItem.addProperty("id", subId);
                    subItem.addProperty("name", sub.get("name").getAsString());
                    subItem.addProperty("intro", "");
                    subItem.addProperty("video_source", 1);
                    subItem.addProperty("video_url", videoUrl(request, subId));
                    subItem.addProperty("video_duration", sub.get("video_duration").getAsInt());
                    subItem.addProperty("play_count", sub.get("play_count").getAsInt());
                    subs.add(subItem);
                }
                item.add("sub_video_list", subs);
            } else {
                item.addProperty("video_url", videoUrl(request, id));
            }
            JsonArray related = new JsonArray();
            for (JsonObject other : videos(request)) {
                if (other != video && other.get("category_id").getAsInt() == video.get("category_id").getAsInt()) {
                    related.add(listItem(request, other));
                }
            }
            item.add("recommend_videos", related);
            return Reply.ok(item);
        }
        return Reply.error(1, "视频不存在");
    }
}
