/*
 * Builds one storage usage row at a time from a caller-supplied layout and returns it. The row is
 * not attached to this LinearLayout, so the caller decides where to add it. Each call inflates a
 * fresh view. The layout must contain the views free_progress, free_title, free_text,
 * free_percent, used_text and remainder_text, or findViewById returns null and the setters throw.
 */
package com.galveza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galveza.android.R;

/**
 * Builds storage usage rows with the inflater of the context that the view is made with.
 */
public class FlowView extends LinearLayout{
    private LayoutInflater inflater;
    public FlowView(Context context, AttributeSet attrs) {
	super(context, attrs);
	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public FlowView(Context context) {
	super(context);
	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * The progress and max values go straight to the ProgressBar, and the five strings are shown
     * as given except the title.
     */
    public View getView(int layout,int progress,int max,String title,String total_size,String percent,String used,String remaind){
	// The view is inflated with no parent, so the layout params set below are the only ones it
	// carries.
	View view=inflater.inflate(layout, null);
	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	// Margins are 5 above and 10 below in pixels, with none on the sides, and the row fills the
	// parent's width.
	lp.setMargins(0, 5, 0, 10);
	view.setLayoutParams(lp);
	ProgressBar free_progress=(ProgressBar)view.findViewById(R.id.free_progress);
	// Max is set before progress, so the progress is clamped to the new range.
	free_progress.setMax(max);
	free_progress.setProgress(progress);
	TextView free_title=(TextView)view.findViewById(R.id.free_title);
	// A colon is appended to the title, so "Internal" is shown as "Internal:".
	free_title.setText(title+":");
	TextView free_text=(TextView)view.findViewById(R.id.free_text);
	free_text.setText(total_size);
	TextView free_percent=(TextView)view.findViewById(R.id.free_percent);
	free_percent.setText(percent);
	TextView used_text=(TextView)view.findViewById(R.id.used_text);
	used_text.setText(used);
	TextView remainder_text=(TextView)view.findViewById(R.id.remainder_text);
	remainder_text.setText(remaind);
	return view;
    }
    
}
