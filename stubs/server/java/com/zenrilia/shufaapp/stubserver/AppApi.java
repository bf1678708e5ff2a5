package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** /app/... and /advertising/...: remote configuration, version check, splash ads, thumb signing. */
class AppApi {

    static void register(StubServer server) {
        server.route("/app/app_config", AppApi::appConfig);
        server.route("/app/app_version_info", AppApi::versionInfo);
        server.route("/advertising/splash_ad", AppApi::splashAd);
        server.route("/app/copybook_thumb_img_signed_info", AppApi::thumbSignedInfo);
    }

    /** The default configuration with the channel's own values over it. */
    static Reply appConfig(ApiRequest request) {
        JsonObject configs = request.server.state().data("app").getAsJsonObject("config");
        JsonObject config = configs.getAsJsonObject("default").deepCopy();
        JsonObject channel = configs.getAsJsonObject(request.param("app_channel"));
        if (channel != null) {
            for (String key : channel.keySet()) {
                config.add(key, channel.get(key));
            }
        }
        return Reply.ok(config);
    }

    /** Compares dotted versions number by number: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** need_upgrade when the app's version is older than the latest; forced below the minimum. */
    static Reply versionInfo(ApiRequest request) {
        JsonObject app = request.server.state().data("app");
        String version = request.param("version");
        String latest = app.get("latest_version").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("app_current_version", latest);
        data.addProperty("app_current_version_intro", app.get("latest_version_intro").getAsString());
        data.addProperty("need_upgrade", compareVersions(version, latest) < 0);
        data.addProperty("force_upgrade", compareVersions(version, app.get("min_supported_version").getAsString()) < 0);
        data.addProperty("force_upgrade_alert_title", app.get("force_upgrade_alert_title").getAsString());
        data.addProperty("force_upgrade_alert_message", app.get("force_upgrade_alert_message").getAsString());
        return Reply.ok(data);
    }

    /** The ad after the last one shown, round the list; id 0 when there is none. */
    static Reply splashAd(ApiRequest request) {
        State state = request.server.state();
        JsonArray ads = state.data("app").getAsJsonArray("splash_ads");
        JsonObject data = new JsonObject();
        data.addProperty("id", 0);
        if (ads.size() > 0) {
            int last = request.intParam("last_ad_id", 0);
            int index = 0;
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i).getAsJsonObject().get("id").getAsInt() == last) {
                    index = (i + 1) % ads.size();
                }
            }
            JsonObject ad = ads.get(index).getAsJsonObject();
            for (String key : ad.keySet()) {
                data.add(key, ad.get(key));
            }
            String image = state.url(ad.get("image").getAsString());
            data.addProperty("image_phone_short", image);
            data.addProperty("image_phone_long", image);
        }
        return Reply.ok(data);
    }

    /** A URL of this server for the thumbnail of an image key; these files need no signature. */
    static Reply thumbSignedInfo(ApiRequest request) {
        String key = request.param("oss_key");
        int style = key.indexOf("@!");
        if (style >= 0) {
            key = key.substring(0, style);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", request.server.state().url("/files/" + key + "?w=150&h=200"));
        data.addProperty("authorization", "");
        data.addProperty("date", "");
        return Reply.ok(data);
    }

}
