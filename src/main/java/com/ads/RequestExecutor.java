package com.ads;

import java.io.IOException;

/**
 * Executes ad requests
 */
public interface RequestExecutor {
    HttpResponse execute(AdRequest2 request) throws IOException;
}
