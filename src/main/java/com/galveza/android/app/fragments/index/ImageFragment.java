package com.galveza.android.app.fragments.index;

import android.os.Bundle;

import com.galveza.android.app.fragments.disc.PersonalDiscFragment;

/**
 * The image page of the home grid: the personal disk's pictures, listed as PersonalDiscFragment's
 * category 1 (files by type, picture). Opened over the home grid, so Back returns to it.
 */
public class ImageFragment extends PersonalDiscFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectNum = 1;
	}
}
