/*
 * Shows a web page inside the fragment's layout and keeps a spinning load icon overlay visible
 * until that page has finished loading. onActivityCreated sets the title, wires the return button
 * to backFragment, starts the icon animation, turns on JavaScript and installs a WebViewClient
 * before requesting the fixed address. The client's onPageFinished hides dialog_view.
 * setCurMenuStatus marks entry 3 of the bottom menu bar as current while this page is shown.
 */
package com.galveza.android.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.index.MainFragment;

public class ProductFragment extends MainFragment implements View.OnClickListener {
	private Button button;
	private LinearLayout dialog_view;
	private WebView view;

	public ProductFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container, false);
	}

	@Override
	protected void setCurMenuStatus() {
		// Overrides the MainFragment hook so the bottom bar shows entry 3 as current for this
		// page.
		bottomSelectMenuBar.setCurrentMenu(3);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView)findViewById(R.id.titlebar_text)).setText(R.string.appstore);
		button = (Button) findViewById(R.id.return_button);
		view = (WebView) findViewById(com.galveza.android.R.id.webview);
		button.setOnClickListener(this);
		dialog_view=(LinearLayout) findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) findViewById(R.id.load_icon);
		Animation hyperspaceJumpAnimation = AnimationUtils
		.loadAnimation(getContext(), R.anim.loadinganim);
		// The animation runs until dialog_view, which holds the icon, is hidden in onPageFinished.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		WebSettings settings= view.getSettings();
		// JavaScript and automatic window opening are enabled before loading, so scripts on the
		// first page already run with these settings.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The client is installed before loadUrl so it receives onPageFinished for the first load.
		// Without it the overlay would never be hidden.
		view.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// hide the loading indicator once the page is shown
				dialog_view.setVisibility(View.GONE);
			}
			
			
		});
		view.loadUrl("http://store.example/product.aspx?type=3g");
		        
	}


	@Override
	public void onClick(View v) {
		backFragment();
	}
	
}
