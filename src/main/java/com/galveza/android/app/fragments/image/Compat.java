/*
 * Posts a runnable to a view after one sixty-fps frame, 1000 / 60 = 16 ms in integer division.
 */
package com.galveza.android.app.fragments.image;

import android.view.View;

public class Compat {
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}
}
