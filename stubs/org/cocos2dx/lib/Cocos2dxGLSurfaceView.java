/*
 * Stand-in for the cocos2d-x engine's GL view. The engine and its renderer are not rebuilt here:
 * this is a plain GLSurfaceView, with no renderer set, that the game's activity can create.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
