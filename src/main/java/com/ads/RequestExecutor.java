/*
 * Runs one HttpRequest and returns its HttpResponse, or throws IOException.
 */
package com.ads;

import java.io.IOException;

/**
 * Executes ad requests
 */
public interface RequestExecutor {
    HttpResponse execute(HttpRequest request) throws IOException;
}
