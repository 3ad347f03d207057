/*
 * Static entry points that start background reports without waiting: reportInstall for a newly
 * installed ad package, reportStats for show, click, hand and auto counters.
 */
package app.ads.models;

import android.content.Context;

/**
 * 广告上报类。
 * 
 * 
 */
public final class AdReporter {
    /**
     * 上报安装数据
     * 
     * @param ctx
     *            上下文
     * @param pkg
     *            要上报的包名
     */
	public static void reportInstall(Context ctx, String pkg) {
		InstallReportTask task = new InstallReportTask(pkg, ctx);
		task.executeParallel();
	}

    public static void reportStats(String url, String name, String type) {
        StatisticsTask task = new StatisticsTask(url, name, type);
        task.executeParallel();
    }

}
