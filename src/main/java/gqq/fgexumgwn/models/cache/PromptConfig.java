/*
 * Loads the ad configuration once from an asset properties file into a singleton; the first call's
 * context and manager are kept. Values read include the game picture, main activity, ad types, the
 * ad and click URLs and the root directory. Four regular ads and up to four full-screen ads are
 * parsed into AdInfo lists. Each icon path that asset resolution rewrites is recorded, so
 * resolveName can map a resolved path back to the name written in the file.
 */
package gqq.fgexumgwn.models.cache;

import android.content.Context;
import android.text.TextUtils;

import app.ads.models.AdManager;
import app.models.util.FileUtils;
import app.models.util.settings.AssetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class PromptConfig {
    private static PromptConfig instance = null;
    /**
     * Maps a resolved icon path to the path as written in the properties; filled by
     * resolveProperty.
     */
    private Map resolvedToOriginal = new HashMap();
    private String gamePic = "";
    private String mainActivity = "";
    private List adList = null;
    private List fullAdList = null;
    private int adType = 0;
    private int firstAdType = 1;
    private AdManager manager = null;
    private Properties properties = null;
    private String adUrl = "";
    private String clickUrl = "";
    private String rootDir = "download";

    private PromptConfig(Context context, AdManager manager) {
        this.properties = FileUtils.loadAssetProperties("ltconfig/ltpromt.txt", context);
        this.manager = manager;
        this.gamePic = this.properties.getProperty("game_pic", "");
        // The raw property is replaced by the path AssetUtils resolves it to.
        this.gamePic = AssetUtils.resolve(context, this.gamePic).getPath();
        this.mainActivity = this.properties.getProperty("main_activity", "");
        this.adList = new ArrayList();
        this.fullAdList = new ArrayList();
        this.loadAds(context);
        // A non-numeric value makes Integer.valueOf throw NumberFormatException, aborting
        // construction.
        this.adType = Integer.valueOf(this.properties.getProperty("ad_type", "0"));
        this.firstAdType = Integer.valueOf(this.properties.getProperty("first_ad_type", "1"));
        // Both URLs are built from the "url" property; when it is missing, that part of each URL
        // is empty.
        this.adUrl = "https://adconfig." + this.properties.getProperty("url", "") + "/acmeads/ad?json&group=8";
        this.clickUrl = "https://adconfig." + this.properties.getProperty("url", "") + "/acmead/click2_stats";
        this.rootDir = this.properties.getProperty("rootdir", "download");
    }

    public static PromptConfig getInstance(Context context, AdManager manager) {
        if (instance == null) {
            instance = new PromptConfig(context, manager);
        }

        return instance;
    }

    /**
     * For "icon=a.png,googleUrl=u", iconPath is "a.png"; if it resolves to "x/a.png", the result
     * is "icon=x/a.png,googleUrl=u" and the map gains x/a.png to a.png. A missing key gives "".
     */
    private String resolveProperty(Context context, String key) {
        String propertyValue = this.properties.getProperty(key);
        String result = "";

        if (propertyValue == null) {
            result = "";
        } else {
            String[] parts = propertyValue.split(",");
            String iconPath = parts[0].substring(parts[0].indexOf("=") + 1);
            String resolvedImage = AssetUtils.resolve(context, iconPath).getPath();
            if (!resolvedImage.equals(iconPath)) {
                this.resolvedToOriginal.put(resolvedImage, iconPath);
            }

            // Only the icon part is rewritten; the rest of the entry stays as written.
            result = parts[0].replace(iconPath, resolvedImage) + propertyValue.substring(parts[0].length());
        }

        return result;
    }

    private void loadAds(Context context) {
        // show_ad1 to show_ad4 must all be present: a missing key yields "", which fails the
        // AdInfo format check and throws IllegalArgumentException.
        this.adList.add(new AdInfo(resolveProperty(context, "show_ad1"), this.manager));
        this.adList.add(new AdInfo(resolveProperty(context, "show_ad2"), this.manager));
        this.adList.add(new AdInfo(resolveProperty(context, "show_ad3"), this.manager));
        this.adList.add(new AdInfo(resolveProperty(context, "show_ad4"), this.manager));
        String[] fullAdKeys = new String[]{
                "show_adfull1",
                "show_adfull2",
                "show_adfull3",
                "show_adfull4"
        };
        for (int i = 0; i < 4; ++i) {
            String adInfo = resolveProperty(context, fullAdKeys[i]);
            // Missing full-ad keys are skipped, so this list holds zero to four entries.
            if (adInfo != null && !"".equals(adInfo)) {
                this.fullAdList.add(new AdInfo(adInfo, this.manager));
            }
        }
    }

    public final String getGamePic() {
        return this.gamePic;
    }

    public final String resolveName(String name) {
        String resolved = (String) this.resolvedToOriginal.get(name);
        // Falls back to the given name when no mapping exists or the mapped value is empty.
        return TextUtils.isEmpty(resolved) ? name : resolved;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final String getMainActivity() {
        return this.mainActivity;
    }

    public final List getFullAdList() {
        return this.fullAdList;
    }

    public final List getAdList() {
        return this.adList;
    }

    public final int getAdType() {
        return this.adType;
    }

    public final int getFirstAdType() {
        return this.firstAdType;
    }

    public final String getAdUrl() {
        return this.adUrl;
    }

    public final String getClickUrl() {
        return this.clickUrl;
    }

    public final String getRootDir() {
        return this.rootDir;
    }

    @Override
    public final String toString() {
        return this.getClass().getName() + this.gamePic + this.mainActivity + this.adType + this.adList;
    }
}
