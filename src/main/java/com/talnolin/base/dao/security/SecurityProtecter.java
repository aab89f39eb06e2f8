package com.talnolin.base.dao.security;

import java.util.HashMap;

/**
 * Protects requests (URL and headers) and opens replies.
 */
public interface SecurityProtecter {

    byte[] parseResponse(byte[] data);

    byte[] parseResponse(String content);

    String protectRequest(String url);

    HashMap<String, String> protectHeader();
}
