/*
 * A WebView that lays a horizontal ProgressBar over the top edge of its own content and registers
 * a ProgressWebChromeClient to drive it. Both constructors build the same 20-pixel, full-width bar
 * at position 0,0. The chrome client writes the bar's visibility and progress as pages load.
 * Because WebView lays out children at absolute positions, onScrollChanged moves the bar to the
 * current scroll offset so it stays pinned to the visible top. Setting another WebChromeClient on
 * this view would stop the bar from updating.
 */
package com.zallato.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{
	/**
	 * Package-private so ProgressWebChromeClient can show, hide and set it.
	 */
	ProgressBar progressBar; 
	
    public ProgressWebView(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);  
        progressBar.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
        // Absolute layout params are width MATCH_PARENT, height 20 pixels, x 0 and y 0;
        // onScrollChanged later rewrites x and y.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20, 0, 0));  
        addView(progressBar);  
          
        // Passing this view lets the client reach progressBar; without this call the bar never
        // changes.
        setWebChromeClient(new ProgressWebChromeClient(this));
    }  
  
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);  
        progressBar.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20, 0, 0));  
        addView(progressBar); 
        setWebChromeClient(new ProgressWebChromeClient(this));
    }
    
    @Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// The cast relies on the AbsoluteLayout params set in the constructor; WebView's inherited
    	// LayoutParams is that same class.
    	LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();  
        // Copying the scroll offsets into the bar's position keeps it at the top of the visible
        // area; for example, scrolling down 300 pixels puts it at y 300 in content coordinates.
        lp.x = l;  
        lp.y = t;  
        progressBar.setLayoutParams(lp);  
        super.onScrollChanged(l, t, oldl, oldt);  
    }

}
