/*
 * Extends MenuBar with a single selected menu tracked by index. Clicks, focus changes and
 * setCurrentMenu all move the selection through setCurrentMenu, which clears the selected flag on
 * the old child before setting it on the new one. Focus on the bar itself is handed to the
 * selected child. Clicks always notify onMenuClickListener, and onMenuSelected fires only when a
 * click changes the selection.
 */
package com.galveza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galveza.android.util.Log;

public class SelectMenuBar extends MenuBar implements
		android.view.View.OnFocusChangeListener{
    public static interface OnMenuSelectedChange{
	public void onMenuSelectedChange(int menuIndex,View menu);
    }
    private OnMenuSelectedChange onMenuSelected;
    private int mSelectedTab=0;
	public SelectMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When the bar itself gains focus, onFocusChange passes focus on to the selected menu.
		setOnFocusChangeListener(this);
	}
	@Override
	public void addView(View child) {
	    super.addView(child);
	    // Each added child reports focus here, so focusing a child selects it.
	    child.setOnFocusChangeListener(this);
	}
	@Override
	public void childDrawableStateChanged(View child) {
	    if (getMenuCount() > 0 && child == getChildMenuViewAt(mSelectedTab)) {
		// Redraw whenever the selected menu's drawable state changes.
		invalidate();
	    }
	    super.childDrawableStateChanged(child);
	}
	public void setCurrentMenu(int index){
	    if(index>=0 && index<getChildCount()){
		getChildMenuViewAt(mSelectedTab).setSelected(false);
		mSelectedTab=index;
		getChildMenuViewAt(mSelectedTab).setSelected(true);
		mSelectedTab = index;
	    }
	}
	/**
	 * Only clears the child's selected flag, and mSelectedTab is left unchanged.
	 */
	public void cancelCurrentMenu(int index){
	    if(index>=0 && index<getChildCount()){
		getChildMenuViewAt(index).setSelected(false);
	    }
	}
	public void setOnMenuSelected(OnMenuSelectedChange onMenuSelected) {
	    this.onMenuSelected = onMenuSelected;
	}
        @Override
	public void onFocusChange(View v, boolean hasFocus) {
	    Log.d("View", "onFocusChange:"+v);
	    // Selection through focus calls setCurrentMenu but does not notify onMenuSelected.
	    if(v==this&&hasFocus){
		if (getMenuCount()>0) {
		    getChildMenuViewAt(mSelectedTab).requestFocus();
		}
	    }else if (hasFocus) {
		final int numTabs = getMenuCount();
		for (int i = 0; i < numTabs; ++i) {
		    if (getChildMenuViewAt(i) == v) {
			setCurrentMenu(i);
			break;
		    }
		}
	    }
	    
	}
	@Override
	protected void setChildClickListener(View child) {
	    // Each listener keeps the index getMenuCount() - 1 as it is when attached.
	    child.setOnClickListener(new MenuSelecetedListener(
			getMenuCount() - 1));
	}
	private class MenuSelecetedListener implements View.OnClickListener {
	    private final int menuIndex;

	    private MenuSelecetedListener(int menuIndex) {
		this.menuIndex = menuIndex;
	    }

	    @Override
	    public void onClick(View v) {
		if(onMenuClickListener!=null){
		    onMenuClickListener.onMenuClick(menuIndex, getChildMenuViewAt(menuIndex));
		}
		if (menuIndex != mSelectedTab) {
		    setCurrentMenu(menuIndex);
		    if(onMenuSelected!=null){
			onMenuSelected.onMenuSelectedChange(menuIndex, getChildMenuViewAt(menuIndex));
		    }
		}
	    }
	}
}
