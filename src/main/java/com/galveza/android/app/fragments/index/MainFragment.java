/*
 * Fills a four-entry bottom menu bar and listens for its taps. Each tap calls setCunItem with the
 * index and then empties the fragment back stack. onActivityCreated finds the bar, fills it and
 * then calls the setCurMenuStatus hook, in that order.
 */
package com.galveza.android.app.fragments.index;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;

/**
 * The main fragment on mainactivity
 * 
 *
 */
public class MainFragment extends BaseFragment implements MenuBar.OnMenuClickListener {

    protected SelectMenuBar bottomSelectMenuBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
        loadBottomBar();
        setCurMenuStatus();
    }

    protected void loadBottomBar() {
        // Indicator order sets menuIndex: all files 0, function 1, tools 2, shares 3.
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.home_icon_norm, R.string.allfile).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.function_norm, R.string.function).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.tool_icon_norm, R.string.tools).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.share_icon_norm, R.string.shares).getView());
        bottomSelectMenuBar.setOnMenuClickListener(this);
    }

    @Override
    public void onMenuClick(int menuIndex, View menuItem) {

        setCunItem(menuIndex);
        clearFragmentStack();
    }

    /**
     * 去掉第一个fragment以外所有的fragment,为切换底栏做准备
     */
    protected void clearFragmentStack() {
        // With an empty back stack nothing is popped, so entry 0 is never read when none exists.
        // Otherwise the first entry and every entry above it are popped, and popBackStack only
        // schedules the pop.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * 指定浮动菜单和底栏菜单的选中状态
     */
    protected void setCurMenuStatus() {
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true marks the back press as handled after backFragment runs.
        backFragment();
        return true;
    }

}
