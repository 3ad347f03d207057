// Stand-in for the ad and billing SDK's ad interface: only the ad positions the game asks for.
package com.h.a.z.u.ad;

public interface IAd {
	enum AD_POS {
		MIDDLE_TOP, GAME_CUSTOM, GAME_PASSLEVEL, GAME_PAUSE
	}
}
