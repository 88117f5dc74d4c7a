package com.ads;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public interface HttpRequest {

    URL getUrl() throws MalformedURLException;

    byte[] parseResponse(byte[] response);

    String getMethod();

    byte[] encodeBody(byte[] bytes);

    byte[] buildBody();

    HashMap<String, String> getHeaders();
}
