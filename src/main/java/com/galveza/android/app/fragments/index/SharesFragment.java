/*
 * Three-entry grid whose taps open the app store, shared-links or move screens. Positions follow
 * the insertion order in addGridInfo, and super.onItemClick runs after every tap.
 */
package com.galveza.android.app.fragments.index;

import android.view.View;
import android.widget.AdapterView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.MoveFragment;
import com.galveza.android.app.fragments.ProductFragment;
import com.galveza.android.app.fragments.disc.GridInfo;
import com.galveza.android.app.fragments.links.LinksFragment;

public class SharesFragment extends MenuFragment {
    @Override
    protected void addGridInfo() {
    	// Order here fixes the positions handled in onItemClick: app store 0, shares 1, move 2.
    	gridList.add(new GridInfo(R.string.appstore, R.drawable.toolbox_appstore));
        gridList.add(new GridInfo(R.string.shares, R.drawable.shares));
        gridList.add(new GridInfo(R.string.menu_move, R.drawable.move));
        super.addGridInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions above 2 match no case and only reach the superclass.
        switch (position) {
        case 0: // appstore
        	loadFragment(ProductFragment.class);
            break;
        case 1: // shares
            loadFragment(LinksFragment.class);
            break;
        case 2: // move
            loadFragment(MoveFragment.class);
            break;
        }
        super.onItemClick(parent, view, position, id);
    }

}
