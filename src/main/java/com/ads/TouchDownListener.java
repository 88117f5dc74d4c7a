/*
 * On every finger-down it sets the owner's touched flag, which is never cleared here, and returns
 * false so the view still handles the touch.
 */
package com.ads;

import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener implements View.OnTouchListener {
	
	final AdWebView owner;
	
	TouchDownListener(AdWebView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.touched = true;
		}
		return false;
	}

}
