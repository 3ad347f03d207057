/*
 * Sends one statistics counter as a background GET: the ad picture URL is URI-encoded, paramName
 * is set to 1 and the ad type is appended, e.g. show_num gives show_num=1. Any Throwable is
 * printed and ignored.
 */
package app.ads.models;

import android.net.Uri;

import app.ads.models.util.HttpUtils;
import app.models.util.ParallelTask;

final class StatisticsTask extends ParallelTask {
	final String url;
	final String paramName;
	final String adType;
	StatisticsTask(String url, String paramName, String type) {
		this.url = url;
		this.paramName = paramName;
		this.adType = type;
	}
	@Override
	protected Object doInBackground(Object... params) {
	    String statsUrl = "https://adconfig.example/ads/statistics?url=" + Uri.encode(url) + "&"
                + paramName + "=1&ad_type=" + adType;
	    try {
	        HttpUtils.get(statsUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
		return null;
	}
}
