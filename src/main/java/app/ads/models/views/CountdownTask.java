/*
 * Timer-thread tick that decrements the view's countdown and sends the new value as arg1 of
 * message 1 to its handler.
 */
package app.ads.models.views;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final TimerAdView owner;
	CountdownTask(TimerAdView owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = --owner.countdown;
		owner.handler.sendMessage(msg);
	}
}
