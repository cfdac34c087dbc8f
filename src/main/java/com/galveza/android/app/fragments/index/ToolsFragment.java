/*
 * Nine-entry tools grid. Seven taps open the settings, update, security, storage size, traffic
 * query, support or about screens, and two only show a not-yet-opened toast. Grid order from
 * addGridInfo decides which case each tap reaches.
 */
package com.galveza.android.app.fragments.index;

import android.view.View;
import android.widget.AdapterView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.AboutFargment;
import com.galveza.android.app.fragments.AppUpdateFragment;
import com.galveza.android.app.fragments.UnicomkfFragment;
import com.galveza.android.app.fragments.disc.GridInfo;
import com.galveza.android.app.fragments.setting.DiscSizeFragment;
import com.galveza.android.app.fragments.setting.FlowInquiryFragment;
import com.galveza.android.app.fragments.setting.SecurityFragment;
import com.galveza.android.app.fragments.setting.SettingFragmemt;
import com.galveza.android.tools.Tools;

public class ToolsFragment extends MenuFragment {
    @Override
    protected void addGridInfo() {
        // Positions 0 to 8 follow this order; entries 5 and 6 share the unopened drawable and only
        // show a toast in onItemClick.
        gridList.add(new GridInfo(R.string.menu_setting, R.drawable.setting));
        gridList.add(new GridInfo(R.string.menu_update, R.drawable.update));
        gridList.add(new GridInfo(R.string.menu_safe, R.drawable.safe));
        gridList.add(new GridInfo(R.string.en_disc_size, R.drawable.disc_size));//在线存储空间
        gridList.add(new GridInfo(R.string.flow_size, R.drawable.flow_size));//流量查询
        gridList.add(new GridInfo(R.string.menu_expan_size, R.drawable.unopened));
        gridList.add(new GridInfo(R.string.menu_mes_center, R.drawable.unopened));
        gridList.add(new GridInfo(R.string.menu_support, R.drawable.support));
        gridList.add(new GridInfo(R.string.menu_about, R.drawable.about));
        super.addGridInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 8 match no case and go straight to super.onItemClick.
        switch (position) {
        case 0: // setting
            loadFragment(SettingFragmemt.class);
            break;
        case 1: // update
            loadFragment(AppUpdateFragment.class);
            break;
        case 2: // safe
            loadFragment(SecurityFragment.class);
            break;
        case 3: // 在线存储空间
            loadFragment(DiscSizeFragment.class);
            break;
        case 4://流量查询
            loadFragment(FlowInquiryFragment.class);
        	break;
        case 5: // expan_size
        	// expan_size and mes_center load no screen; both show the same unopened_lock toast.
        	Tools.toast(getContext(), R.string.unopened_lock);
            break;
        case 6: // mes_center
        	Tools.toast(getContext(), R.string.unopened_lock);
            break;
        case 7: // support
            loadFragment(UnicomkfFragment.class);
            break;
        case 8: // about
            loadFragment(AboutFargment.class);
            break;
        }
        // Runs after every branch, including the two toast-only entries.
        super.onItemClick(parent, view, position, id);
    }
}
