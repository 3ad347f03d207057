// Stand-in for the Cocos2d-x engine's Java activity: the game itself runs in native code, which is
// not rebuilt here. It only shows the view that the game activity configures.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set as content directly, unlike Cocos2d-x, which wraps the view in a FrameLayout.
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
