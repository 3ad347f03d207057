/*
 * Reads the ad server's JSON configuration into AdInfo lists and loads ad pictures from files. One
 * shared instance holds the AdManager that supplies the config URL and owns each AdInfo. update
 * passes that instance to ConfigFetchTask, and loadAds re-parses a JSON string saved earlier.
 * Failures come back as null, except in parseAds, which throws JSONException for loadAds to catch.
 */
package app.ads.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import gqq.fgexumgwn.models.cache.AdInfo;
import app.ads.models.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告网络接口：拉取网络广告配置，解析广告列表，读取广告图片。
 */
public final class AdNetwork {
    private static AdNetwork instance = null;
    final AdManager manager;

    private AdNetwork(AdManager manager) {
        this.manager = manager;
    }

    /**
     * The first call fixes the manager; later calls return that same instance and ignore both
     * arguments.
     */
    public static AdNetwork getInstance(Context ctx, AdManager manager) {
        if (instance == null) {
            instance = new AdNetwork(manager);
        }
        return instance;
    }

    /**
     * 后台拉取网络广告配置并保存
     */
    public void update() {
        new ConfigFetchTask(this).execute();
    }

    /**
     * 请求广告配置，没有有效结果时返回null
     */
    JSONObject requestJson() {
        try {
            String body = HttpUtils.get(manager.getConfig().getAdUrl());
            // HttpUtils.get gives null on a non-200 reply or an error; a body that is not a JSON
            // object, such as an HTML page, throws here and is caught below.
            return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析广告列表，没有广告时返回null
     */
    List parseAds(JSONObject json) throws JSONException {
        JSONArray ads = json == null ? null : json.optJSONArray("ads");
        if (ads == null || ads.length() == 0) {
            return null;
        }
        List list = new ArrayList();
        for (int i = 0; i < ads.length(); i++) {
            // An element that is not an object throws, which loses the whole list; every entry is
            // tagged MODE_FIRST no matter what the JSON holds.
            JSONObject ad = ads.getJSONObject(i);
            AdInfo info = new AdInfo(manager);
            info.setIconPath(ad.optString("icon"));
            info.setGoogleUrl(ad.optString("googleUrl"));
            info.setTrackingId(ad.optString("trackingId"));
            info.setType(AdMode.MODE_FIRST);
            list.add(info);
        }
        return list;
    }

    /**
     * 读取已保存的网络广告，没有时返回null
     */
    public List loadAds(String json, int type) {
        if (json.equals("")) {
            return null;
        }
        try {
            return parseAds(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取图片文件，无法解码时返回null
     */
    public BitmapDrawable getDrawable(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
