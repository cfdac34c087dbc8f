/*
 * Fragment whose only behaviour is to call its private showDialog hook right after the base class
 * finishes onActivityCreated.
 */
package com.galveza.android.app.fragments.upload;

import android.os.Bundle;

import com.galveza.android.app.fragments.BaseFragment;

/**
 * 照相Fragment
 */
public class PhotoFragment extends BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showDialog();
    }

    private void showDialog() {
    }
}
