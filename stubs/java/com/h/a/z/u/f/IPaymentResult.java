// Stand-in for the ad and billing SDK's payment callback.
package com.h.a.z.u.f;

public interface IPaymentResult {
	void onTimesOut(int radomUUID, Object... args);

	void onSuccess(int radomUUID, Object... args);

	void onFailure(int radomUUID, Object... args);

	void onCancel(int radomUUID, Object... args);
}
