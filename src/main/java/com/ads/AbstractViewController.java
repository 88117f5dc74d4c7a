/*
 * Base for controllers that pair an Android view of type V with an ad creative of type C, keeping
 * the container, view, model and callbacks in public fields; subclasses supply readiness, activity
 * and detach handling.
 */
package com.ads;

import android.view.View;

public abstract class AbstractViewController<V extends View, C extends AdCreative> {

    public V view; 

    public C model; 

    public AdViewCallback callbacks; 

    public AdContainerBase container;

    /**
     * Every controller gets its onDetach called once the container fires the DetachListener
     * registered here.
     */
    public AbstractViewController(AdContainerBase container, V view, C model, AdViewCallback callbacks)
    {
        this.container = container;
        this.view = view;
        this.model = model;
        this.callbacks = callbacks;
        // register detach listener on the container
        container.setOnDetachListener(new DetachListener(this));
    }

    public abstract boolean isReady();

    public abstract boolean isActive();

    public abstract void onDetach();
}
