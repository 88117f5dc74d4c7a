package com.ads;

import android.view.View;

/**
 * Event callbacks for MraidView instances.
 */
public interface AdWebCallbacks {
   /**
    * Reports an event code
    */
   void fireEvent (int eventCode);

   /**
    * Shows mraid custom view
    */
   void showCustomView (View view);

   /**
    * Fired when mraid wants to dispatch a command
    */
   void dispatchCommand (Creative creative);

   /**
    * Fired when mraid requests a resize with the current expand properties
    */
   void handleRequest (ExpandProperties expandProperties);

   /**
    * Fired when mraid requests an expand
    */
   void openExpanded (String url);

   /**
    * Fired when mraid view is ready to be displayed
    */
   void onAdReady ();

   /**
    * Fired when a request is invalid or loading fails
    */
   void onError ();

   /**
    * Fired when mraid wants to close the ad
    */
   void closeAd ();

   /**
    * Fired when the custom close setting changes
    */
   void setCloseVisible (boolean visible);

   /**
    * Fired when mraid wants to hide its custom view
    */
   void hideCustomView ();
}
