/*
 * Creates the CgConfig and AdPreferences shared instances from the given context, with CgConfig
 * first, so a configuration failure stops startup before AdPreferences is touched.
 */
package app.ads.models.util.settings;

import android.content.Context;

import gqq.fgexumgwn.models.cache.AdPreferences;
import app.models.util.settings.CgConfig;

/**
 * 启动时以应用上下文初始化配置，CgConfig 缺少配置时立即失败
 */
public final class SettingsInit {
    public static void init(Context appContext) {
        CgConfig.getInstance(appContext);
        AdPreferences.getInstance(appContext);
    }
}
