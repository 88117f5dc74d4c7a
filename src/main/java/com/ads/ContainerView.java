/*
 * Abstract AdLoader subclass that only passes the context to its superclass.
 */
package com.ads;

import android.content.Context;

public abstract class ContainerView extends AdLoader {
	public ContainerView(Context context) {
		super(context);
	}
}
