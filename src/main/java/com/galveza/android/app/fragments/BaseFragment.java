/*
 * Base fragment that hands navigation to the hosting activity when it is a FrameActivity (loading
 * and going back between fragments, sliding-menu touch mode, handler, current item) and does
 * nothing, or returns false or null, when it is not. On activity creation it keeps the host as a
 * SlideMenuController if it is one, hides any operating_button view and makes the root view
 * swallow touches. From onStart to onDestroyView it observes the chat-list Observable of a
 * MainActivity host, and update scans the ChatEntry list it receives. Back presses go through
 * dispathBackPressed to an overridable onBackPressed that returns false unless a subclass
 * overrides it.
 */
package com.galveza.android.app.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.FrameActivity;
import com.galveza.android.app.GetIOatosService;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.process.communication.IOatosService;
import com.galveza.android.util.Log;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer,View.OnTouchListener {


	private static final boolean DEBUG = false;
	/**
	 * Set in onActivityCreated only when the host implements SlideMenuController, and null
	 * otherwise, so each use checks for null first.
	 */
	protected SlideMenuController slideController;
	
    protected Context getContext() {
        return this.getActivity();
    }

	protected ContentResolver getContentResolver() {
		// Null before the fragment is attached or after it is detached.
		return getActivity() != null ? getActivity().getContentResolver() : null;
	}

	/**
	 * Returns null when the host is absent or does not implement GetIOatosService, so callers must
	 * handle a null service.
	 */
	protected synchronized IOatosService getOatosService() {
		IOatosService _iOatosService = null;
		Activity activity = getActivity();
		if (activity instanceof GetIOatosService) {
			final GetIOatosService getingIOatosService = (GetIOatosService) activity;
			_iOatosService = getingIOatosService.getOatosService();
		}
		return _iOatosService;
	}

	/**
	 * Null until onCreateView has produced a view and again after the view is destroyed, so
	 * lookups made too early or too late return null rather than throwing.
	 */
	protected View findViewById(int id) {
		return getView() != null ? getView().findViewById(id) : null;
	}
	
	public boolean loadFragment(Class<?> clz) {
		return loadFragment(clz, null);
	}
	
	public boolean loadFragment(Class<?> clz, Bundle args) {
		// False when there is no FrameActivity host; otherwise the host's own result. Each
		// getFrameActivity call reads getActivity again.
		return getFrameActivity() != null ? getFrameActivity().loadFragment(clz,args) : false;
	}
	public boolean loadAnimationFragment(Class<?> clz, boolean isFromLeft){
		return getFrameActivity() != null ? getFrameActivity().loadAnimationFragment(clz, isFromLeft) : false;
	}
	
	/**
	 * Null when the fragment is detached or the host is any other activity type.
	 */
	private synchronized FrameActivity getFrameActivity() {
		FrameActivity rtnActivity = null;
		Activity activity = getActivity();
		if (activity == null) {
			return rtnActivity;
		}
		if (activity instanceof FrameActivity) {
			rtnActivity =  (FrameActivity) activity;
		}
		return rtnActivity;
	}
	
	/**
	 * Each backFragment overload does nothing without a FrameActivity host.
	 */
	protected  void backFragment() {
		if(getFrameActivity() != null){
			getFrameActivity().backFragment();
		}
	}
	
	protected  void backFragment(Bundle bundle) {
		if(getFrameActivity() != null){
			getFrameActivity().backFragment(bundle);
		}
	}
	
	protected  void backFragment(int key) {
		if(getFrameActivity() != null){
			getFrameActivity().backFragment(key);
		}
	}
	
	protected void setSlidingMenuTouchModeAbove(int touchMode) {
		if (getFrameActivity() != null) {
			getFrameActivity().setSlidingMenuTouchModeAbove(touchMode);
		}
	}

	protected Handler getHandler() {
		return getFrameActivity() != null ? getFrameActivity().getHandler() : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The controller is cached before initOperating and before any click can reach
		// OperatingMenuClick, which reads it.
		Activity activity = getActivity();
		if (activity != null && activity instanceof SlideMenuController) {
			slideController = (SlideMenuController) activity;
		}
		initOperating();
		if(getView() != null){
			// With onTouch returning true, the root view consumes every touch it receives.
			getView().setOnTouchListener(this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		// Observable.addObserver ignores an observer that is already registered, so a second
		// onStart after onStop adds no duplicate; removal happens only in onDestroyView.
		registerChatListChange();
		super.onStart();
	}
	
	@Override
	public void onDestroyView() {
		unRegisterChatListChange();
		super.onDestroyView();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so a reattached fragment does not reuse a stale one
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Hides the soft keyboard for the clicked view's window before it asks the slide controller to
	 * open the menu.
	 */
	private final class OperatingMenuClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			hideSearchSoftInput(v);
			if (slideController != null) {
				slideController.showMenu();
			}
		}

	}
	/**
	 * A subclass may override getOperatingSlidingMenuView, and if that view lacks the
	 * operating_button id this throws AndroidRuntimeException during onActivityCreated; a null
	 * view is skipped.
	 */
	private void initOperating() {
		View operatingView = getOperatingSlidingMenuView();
		if (operatingView != null) {
			if (operatingView.getId() != R.id.operating_button) {
				throw new AndroidRuntimeException("not found operating_button");
			}
			operatingView.setVisibility(android.view.View.GONE);
		}
	}
	
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	protected void registerChatListChange() {
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).getChatListChange().addObserver(this);
		}
	}

	protected void unRegisterChatListChange() {
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).getChatListChange().deleteObserver(this);;
		}
	}
	
	/**
	 * Logs under the runtime class name and returns whatever the subclass's onBackPressed returns.
	 */
	public boolean dispathBackPressed(){
		Log.d(getClass().toString(), "dispathBackPressed");
		return onBackPressed();
	}
	
	protected boolean onBackPressed(){
		return false;
	}

	public void onFragmentResult(Bundle result){}
	
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			boolean isNew = false;
			List<ChatEntry> list = (List<ChatEntry>) data;
			for (ChatEntry entry : list) {
				long newMsg = entry.getVisibleMsgCount("Chat");
				long newSf = entry.getVisibleMsgCount("SFNew");
				if (newMsg > 0 || newSf > 0) {
					isNew = true;
					break;
				}
			}
			setOperatingNew(isNew);
		}
	}
	
	private void setOperatingNew(boolean isNew) {
		View op = getOperatingSlidingMenuView();
		if (op != null ) {
			op.setBackgroundResource(R.drawable.operating_button);
		}
	}
	
	/**
	 * Returns false when the current view has no titlebar_title or no view exists yet, and the
	 * title is then not shown.
	 */
	protected boolean setTitle(CharSequence title){
		TextView tv = (TextView) findViewById(R.id.titlebar_title);
		if(tv == null){
			return false;
		}
		tv.setText(title);
		return true;
	}
	
	private void hideSearchSoftInput(View v) {
		// Uses getContext, which is the activity, so this needs the fragment to be attached.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	
	/**
	 * Forwards to the slide controller and does nothing when the host is not a
	 * SlideMenuController.
	 */
	public void setMenuVisibility(boolean visibile,int action){
		if(slideController != null){
			slideController.setMenuVisibility(visibile,action);
		}
	}
	
	public  void setCunItem( int item) {
		if(getFrameActivity() != null){
			getFrameActivity().setCurItem(item);
		}
	}
	// Consume all touches so they do not fall through to views underneath
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
