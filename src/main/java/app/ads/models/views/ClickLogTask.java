/*
 * Runnable queued by AdClickListener that posts the click fields as UTF-8 form data to the click
 * URL from PromptConfig; exceptions are printed.
 */
package app.ads.models.views;

import app.ads.models.AdManager;
import gqq.fgexumgwn.models.cache.PromptConfig;
import app.ads.models.util.HttpUtils;

import java.util.Map;

final class ClickLogTask implements Runnable {
	final AdClickListener owner;
	final Map params;
	final AdManager adManager;
	ClickLogTask(AdClickListener owner, Map params, AdManager manager) {
		this.owner = owner;
		this.params = params;
		adManager = manager;
	}
	@Override
	public void run() {
		try {
			HttpUtils.post(params, "UTF-8",
						PromptConfig.getInstance(adManager.getContext(),adManager).getClickUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
