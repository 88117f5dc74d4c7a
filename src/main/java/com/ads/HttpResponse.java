/*
 * Holds an HTTP response's body bytes, status code and headers, as they were passed to the
 * constructor.
 */
package com.ads;

import java.util.HashMap;

/**
 * Response class
 */
public final class HttpResponse {
    /**
     * The constructor replaces this empty-array default with whatever body it receives.
     */
    public byte[] body = new byte[0];
    public int statusCode;
    private HashMap<String, String> headers = new HashMap<String, String>();

    public HttpResponse(byte[] body, int statusCode, HashMap<String, String> headers) {
        this.body = body;
        this.statusCode = statusCode;
        this.headers = headers;
    }

}
