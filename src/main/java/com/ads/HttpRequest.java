/*
 * Describes a request for the loaders: URL, method, headers and body, plus hooks that encode the
 * body before sending and decode the response afterwards.
 */
package com.ads;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public interface HttpRequest {

    URL getUrl() throws MalformedURLException;

    byte[] encodeBody(byte[] body);

    String getMethod();

    byte[] decodeResponse(byte[] response);

    byte[] buildBody();

    HashMap<String, String> getHeaders();
}
