/*
 * Fetches the ad configuration off the main thread, then on the main thread parses it, starts
 * downloads for ads whose files are not yet available and stores the raw JSON, the ad type and the
 * isShow and showType flags in preferences. AdManager.loadAds and SplashActivity use these stored
 * values on a later launch.
 */
package app.ads.models;

import android.os.AsyncTask;

import gqq.fgexumgwn.models.cache.AdInfo;
import app.ads.models.util.AdUtils;
import app.models.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

final class ConfigFetchTask extends AsyncTask {
	final AdNetwork owner;
	ConfigFetchTask(AdNetwork owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return owner.requestJson();
	}
	@Override
	protected void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		super.onPostExecute(json);
		// Any exception, such as a missing ad_type, is swallowed and the second commit is skipped,
		// so the previously stored JSON stays in place.
		try {
			List l = owner.parseAds(json);
			if (l != null) {

				for (Object o : l) {
					AdInfo ai = (AdInfo) o;
					if (!ai.isAvailable()) {
						ai.startDownload();
					}
				}
                owner.manager
                        .getPrefs()
                        .getPrefs()
                        .edit()
                        .putInt("net_ads_type",
                                AdUtils.parseAdType(json.getString("ad_type")))
                        .commit();
                owner.manager.getPrefs().getPrefs().edit()
                        .putString("net_ads_json", json.toString())
                        .putString("isShow", JsonUtils.getStringOrDefault(json, "isShow", "0"))
                        .putString("showType", JsonUtils.getStringOrDefault(json, "showType", "1"))
                        .commit();
			}
		} catch (Exception e) {
		}
    }

}
