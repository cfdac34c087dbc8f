/*
 * Shows the tool-box screen, whose bottom menu bar holds four icon tabs with the fourth, index 3,
 * marked as current. Picking tab 0, 1 or 2 first empties the fragment back stack and then loads
 * the index, personal disc or upload fragment. The upload fragment gets integer arguments under
 * its source and target keys. Index 3 and any other index fall to default and do nothing.
 */
package com.galveza.android.app.fragments.toolbox;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.index.IndexFragment;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.SelectMenuBar;

public class ToolBoxFragment extends BaseFragment implements SelectMenuBar.OnMenuSelectedChange {
    private SelectMenuBar bottomSelectMenuBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_box, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
        loadBottomBar();
    }

    /* 控制底部面板的显示 */
    @SuppressWarnings("deprecation")
    private void loadBottomBar() {
        // The order of these addView calls sets the tab indices 0 to 3 that onMenuSelectedChange
        // switches on.
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator,
                R.drawable.home_icon48_hover, R.string.allfile).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator,
                R.drawable.files_icon48, R.string.files).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator,
                R.drawable.upload_icon48_hover, R.string.upload).getView());
        bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator,
                R.drawable.tool_box_icon48, R.string.tool_box).getView());
        // Index 3 is the toolbox tab added last, matching this screen.
        bottomSelectMenuBar.setCurrentMenu(3);

        bottomSelectMenuBar.setOnMenuSelected(this);
    }

    @Override
    public void onMenuSelectedChange(int index, View view) {
        switch (index) {
        case 0:
            clearFragmentStack();
            loadFragment(IndexFragment.class);
            break;
        case 1:
            clearFragmentStack();
            loadFragment(PersonalDiscFragment.class);
            break;
        case 2:
            // Passes 15 under key_upload_from and 1 under key_upload_to for UploadFragment to
            // read.
            Bundle bundle = new Bundle();
            bundle.putInt("key_upload_from", 15);
            bundle.putInt("key_upload_to", 1);
            clearFragmentStack();
            loadFragment(UploadFragment.class, bundle);
            break;
        default:
            break;
        }
    }

    /**
     * Pops back to the first back-stack entry inclusively, which removes every entry. With three
     * entries, for example, popping entry 0's id inclusively removes all three. With none it does
     * nothing. The pop is queued rather than immediate.
     */
    protected void clearFragmentStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

}
