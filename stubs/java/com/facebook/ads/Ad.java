// Stand-in for Facebook Audience Network's Ad: the served SDK fails bytecode verification under
// Robolectric, and no ad network is reached from here.
package com.facebook.ads;

public interface Ad {
	void loadAd();

	void destroy();
}
