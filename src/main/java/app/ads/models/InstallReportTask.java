/*
 * Sends a GET report for an installed ad package with ad_type -1, then clears the pending install
 * package in preferences so the same install is not reported again.
 */
package app.ads.models;

import android.content.Context;

import gqq.fgexumgwn.models.cache.AdPreferences;
import app.ads.models.util.HttpUtils;
import app.models.util.ParallelTask;

final class InstallReportTask extends ParallelTask {
	final String pkg;
	final Context ctx;
	InstallReportTask(String pkg, Context ctx) {
		this.pkg = pkg;
		this.ctx = ctx;
	}
	@Override
	protected Object doInBackground(Object... params) {
		HttpUtils
				.get("https://adconfig.example/ads/statistics?install_package="
						+ pkg + "&ad_type=-1");
		return null;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		AdPreferences.getInstance(ctx).setInstallPackage("");
	}
}
