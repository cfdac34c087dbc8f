/*
 * Contract that lets fragments drive their host activity: loading fragments by class, navigating
 * back, adjusting the sliding menu and current item, and reaching the host's Handler and
 * ContentResolver.
 */
package com.galveza.android.app;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;

public interface FrameActivity {

	public void setCurItem(int item);

	public boolean setSlidingMenuTouchModeAbove(int mode);

	public boolean loadFragment(Class<?> fragment, Bundle key);

	public boolean loadAnimationFragment(Class<?> fragment, boolean isNeedAdd);

	public void backFragment();

	public void backFragment(Bundle bundle);

	public void backFragment(int num);

	Handler getHandler();
	
	ContentResolver getContentResolver(); 

	
}
