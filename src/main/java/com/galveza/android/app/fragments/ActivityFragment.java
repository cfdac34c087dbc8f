/*
 * Shows a web page for the activity entry, reusing the about layout with its title set from
 * R.string.activity. onActivityCreated wires the return button to backFragment and starts the
 * loading animation. It enables JavaScript and lets scripts open windows, hides dialog_view when a
 * page finishes, then loads a fixed URL. setCurMenuStatus marks bottom menu entry 0, unlike the
 * about page's entry 2.
 */
package com.galveza.android.app.fragments;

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

public class ActivityFragment extends MainFragment implements View.OnClickListener{
	private Button button;
	private WebView view;
	private LinearLayout dialog_view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout is shared with the about page, so the title is replaced here.
		TextView titleTextView = (TextView) findViewById(R.id.titlebar_text);
		titleTextView.setText(R.string.activity);
		button = (Button) findViewById(R.id.return_button);
		view = (WebView) findViewById(com.galveza.android.R.id.webview);
		button.setOnClickListener(this);
		dialog_view = (LinearLayout) findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) findViewById(R.id.load_icon);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(),  R.anim.loadinganim);  
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        WebSettings webSettings = view.getSettings();
        // Scripts are enabled here only, since the about page leaves WebView defaults in place.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		view.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs for every finished page, and hiding an already hidden view has no effect.
				dialog_view.setVisibility(View.GONE);
			}
		});
		// The page loads after the client is set, so its finish callback is seen.
		view.loadUrl("http://files.example/act.html");
	}
	
	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(0);
	}



	@Override
	public void onClick(View v) {
		// The return button is the only view with this listener.
		backFragment();
	}
}
