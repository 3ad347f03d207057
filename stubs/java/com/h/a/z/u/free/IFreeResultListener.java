// Stand-in for the ad and billing SDK's result listener.
package com.h.a.z.u.free;

public interface IFreeResultListener {
	void onResult(int result);
}
