/*
 * Close-button handler: reports a hand counter for the shown network ad, if any, then jumps on
 * without waiting for the countdown.
 */
package app.ads.models.views;

import android.view.View;

import app.ads.models.AdReporter;

final class ManualClickListener implements View.OnClickListener {
	final TimerAdView owner;
	ManualClickListener(TimerAdView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.currentItem != null){
			AdReporter.reportStats(owner.currentItem.getIconPath(),
					"hand_num", owner.statsType);
		}
		owner.manager.jumpToNext(); // 执行跳转
	}
}
