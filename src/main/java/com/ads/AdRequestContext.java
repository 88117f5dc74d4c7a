package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-loader fetch state: a CachedLoader over an HTTP executor and an encrypted memory cache, a
 * main-thread handler for results, the in-progress flag and the parser chain of the last fetch.
 * createParsers turns creative classes into parser instances for that chain.
 */
public final class AdRequestContext {
    CachedLoader downloader;
    Handler mainHandler;
    Context context;
    AtomicBoolean requestInProgress = new AtomicBoolean(false);
    /**
     * Replaced by AdFetchTask at the start of each parse.
     */
    Parser adRequester;

    AdRequestContext(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        HttpExecutor executor = new HttpExecutor();
        EncryptedCacheStore cacheStore = new EncryptedCacheStore(context, new MemoryCacheStore());
        this.downloader = new CachedLoader(executor, cacheStore);
    }

    /**
     * Keeps input order and skips any class whose parser is not found or cannot be built by
     * newInstance, which needs an accessible no-argument constructor. For three classes where the
     * second fails, the result holds two parsers. Empty input gives an empty array.
     */
    static CreativeParser[] createParsers(Class<? extends AdCreative>[] creativeTypes) {
        ArrayList<CreativeParser> parsers = new ArrayList<>();

        for(int i = 0; i < creativeTypes.length; ++i) {
            Class<? extends AdCreative> creativeClass = creativeTypes[i];
            Class<? extends CreativeParser> parserClass = AdCreative.findCreativeParserClass(creativeClass);
            if(parserClass != null) {
                try {
                    CreativeParser parser = parserClass.newInstance();
                    parsers.add(parser);
                } catch (Exception e) {
                    Logger.getInstance();
                    Logger.logException(e);
                }
            }
        }

        return parsers.toArray(new CreativeParser[parsers.size()]);
    }
}
