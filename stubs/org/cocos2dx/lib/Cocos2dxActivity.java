// Plain stand-in for the cocos2d-x engine's activity, which no registry serves: it shows the
// view that onCreateView() returns. The engine itself (renderer, native loop) is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
