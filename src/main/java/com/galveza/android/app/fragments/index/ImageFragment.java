package com.galveza.android.app.fragments.index;

import com.galveza.android.app.fragments.backup.BackUpFragment;

/**
 * The photo backup page of the home grid (the cell next to the address-book backup): the phone's
 * photos backed up to the personal disk and restored from it, as BackUpFragment does. Opened over
 * the home grid, so Back returns to it.
 */
public class ImageFragment extends BackUpFragment {
}
