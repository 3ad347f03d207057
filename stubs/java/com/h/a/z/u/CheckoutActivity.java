// Stand-in for the billing SDK's checkout screen (intent joy.sdk.intent.action.checkout): nothing is
// charged; it answers unpaid by finishing at once.
package com.h.a.z.u;

import android.app.Activity;
import android.os.Bundle;

public final class CheckoutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
