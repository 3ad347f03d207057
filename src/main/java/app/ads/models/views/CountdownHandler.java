/*
 * Handles the per-second messages from CountdownTask on the handler's thread: types 11 and 14 show
 * the remaining seconds, and at zero the timer is cancelled and, unless paused, an auto counter is
 * reported and the splash jumps on.
 */
package app.ads.models.views;

import android.os.Handler;
import android.os.Message;

import app.ads.models.AdReporter;

final class CountdownHandler extends Handler {
	final TimerAdView owner;
	CountdownHandler(TimerAdView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 刷新倒计时
			if (owner.adType == 11 || owner.adType == 14) {
				/*正常倒计时*/
				owner.closeButton.setCountdownText(msg.arg1 + "");
			}

			if (msg.arg1 == 0) { // 自动跳转
				owner.timer.cancel();
				if (!owner.isClicked()) {
					if (owner.currentItem != null) {
						AdReporter.reportStats(
								owner.currentItem.getIconPath(), "auto_num",
								owner.statsType);
					}
					owner.manager.jumpToNext();
				}
			}

			break;
		default:
			break;
		}
	}
}
