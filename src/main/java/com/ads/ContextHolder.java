/*
 * Holds one application context for the whole process. init must run before getInstance, which
 * throws IllegalStateException otherwise, and any init call after the first is ignored.
 */
package com.ads;

import android.content.Context;

public class ContextHolder {
    private static ContextHolder instance;
    Context appContext;
    private ContextHolder(Context ctx){
        // Storing the application context keeps the holder from retaining an Activity passed in as
        // ctx.
        appContext = ctx.getApplicationContext();
    }

    public static ContextHolder getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("ContextHolder is not initialized, call init(Context ctx) method first.");
        }

        return instance;
    }

    public static void init(Context ctx)
    {
        if (instance == null)
        {
            instance = new ContextHolder(ctx);
        }
    }
}
