/*
 * Shows a web page in the about layout behind a loading overlay. onActivityCreated wires the
 * return button to backFragment and starts the loading animation on the icon. It also installs a
 * WebViewClient that hides dialog_view once a page finishes, then loads a fixed URL.
 * setCurMenuStatus marks bottom menu entry 2.
 */
package com.galveza.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.index.MainFragment;

public class AboutFargment  extends MainFragment implements View.OnClickListener{
	private Button button;
	private WebView view;
	private LinearLayout dialog_view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container,false);
	}
	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(2);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		button = (Button) findViewById(R.id.return_button);
		// The WebView id comes from com.galveza.android.R, not the app's own R class.
		view = (WebView) findViewById(com.galveza.android.R.id.webview);
		button.setOnClickListener(this);
		dialog_view = (LinearLayout) findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) findViewById(R.id.load_icon);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(),  R.anim.loadinganim);  
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);  
		// The client keeps link loads inside this WebView and is the only thing that hides the
		// overlay.
		view.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hiding the overlay also removes the spinning icon it contains.
				dialog_view.setVisibility(View.GONE);
			}
		});
		view.loadUrl("http://about.example");
	}

	@Override
	public void onClick(View v) {
		// Only the return button registers this listener, so any click here goes back.
		backFragment();
	}
	
	
	
	
	
}
