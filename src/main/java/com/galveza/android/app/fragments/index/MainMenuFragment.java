/*
 * Adds a search box to the main screen. A non-empty query empties the back stack, opens
 * PersonalDiscFragment with the text under search_key, then hides the keyboard.
 */
package com.galveza.android.app.fragments.index;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;

public class MainMenuFragment extends MainFragment implements View.OnClickListener {

    protected Button search_button;
    protected EditText search_edit;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, so the bottom bar and setCurMenuStatus are done before the search
        // views are looked up.
        super.onActivityCreated(savedInstanceState);
        search_button = (Button) findViewById(R.id.search_button);// 搜索按钮
        search_edit = (EditText) findViewById(R.id.search_edit);// 搜索内容
        search_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                // Empty text does nothing and leaves the keyboard open; text made only of
                // whitespace still counts as a query.
                if (search_edit.getText() != null && !search_edit.getText().toString().equals("")) {
                    searchFiles(search_edit.getText().toString());
                    hideSoftInput();
                }
                break;
        }
    }

    protected void searchFiles(String input) {
        Bundle bundle = new Bundle();
        bundle.putString("search_key", input);
        clearFragmentStack();
        loadFragment(PersonalDiscFragment.class, bundle);
    }

    protected void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard for the search field's window with no extra conditions.
        inputManager.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
    }
}
