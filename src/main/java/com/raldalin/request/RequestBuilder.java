/*
 * Builds the text body sent to the server as a sequence of fields, each written as a separator, a
 * key, a key-value joiner and a value, with the first three resolved through StringResolver.
 * Values come from the Android settings, the package name, the default locale, AppInfoProvider's
 * device id and channel, and an app property. The caller's deviceKey is appended as one last raw
 * entry.
 */
package com.raldalin.request;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.raldalin.adremoval.AppInfoProvider;
import com.raldalin.adremoval.StringResolver;
import com.raldalin.util.PropertyUtil;

import java.util.Locale;

/**
 * 构建发送到服务器的请求数据
 */
public class RequestBuilder
{
    public static final String RESOLVED_STRING_655365 = StringResolver.resolve(655365);
    public static final String RESOLVED_STRING_655366 = StringResolver.resolve(655366);

    public static String buildRequestData(Context appContext, String deviceKey)
    {
        StringBuilder requestData = new StringBuilder();
        String androidIDStr = Settings.System.getString(appContext.getContentResolver(), "android_id");
        String packageNameStr = appContext.getPackageName();
        String languageStr = Locale.getDefault().getLanguage();
        String countryStr = Locale.getDefault().getCountry();

        // Values are appended unescaped; a null value appears as the text null.
        requestData.append(StringResolver.resolve(655360)).append(StringResolver.resolve(655369) + StringResolver.resolve(655361) + androidIDStr);
        requestData.append(StringResolver.resolve(655360)).append(StringResolver.resolve(655370) + StringResolver.resolve(655361) + packageNameStr);
        requestData.append(StringResolver.resolve(655360)).append(StringResolver.resolve(655371) + StringResolver.resolve(655361) + languageStr);
        requestData.append(StringResolver.resolve(655360)).append(StringResolver.resolve(655372) + StringResolver.resolve(655361) + countryStr);

        requestData.append(StringResolver.resolve(655360)).append(StringResolver.resolve(655373) + StringResolver.resolve(655361) + getDeviceKey(appContext));
        requestData.append(StringResolver.resolve(655360)).append(StringResolver.resolve(655374) + StringResolver.resolve(655361) + getChannelKey(appContext));
        requestData.append(StringResolver.resolve(655360)).append(StringResolver.resolve(655375) + StringResolver.resolve(655361) + getPropertyValue(appContext));

        // A null or blank deviceKey adds nothing; otherwise it is added after the separator as
        // given, with no key or joiner, so the caller must supply it already formatted.
        if ((deviceKey != null) && (!deviceKey.trim().equals("")))
        {
            requestData.append(StringResolver.resolve(655360)).append(deviceKey);
        }

        Log.e("requestData:", requestData.toString() + 7);

        return requestData.toString();
    }

    private static String getDeviceKey(Context appContext)
    {
        return AppInfoProvider.getInstance(appContext).getDeviceId();
    }

    private static String getChannelKey(Context appContext)
    {
        return AppInfoProvider.getInstance(appContext).getChannel();
    }

    private static String getPropertyValue(Context appContext)
    {
        // Falls back to a resolved default when the property is absent.
        return PropertyUtil.getPropertyDefault(appContext, StringResolver.resolve(655380), 
                StringResolver.resolve(655381));
    }
}
