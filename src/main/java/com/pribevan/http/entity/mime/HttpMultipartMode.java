package com.pribevan.http.entity.mime;

/**
 * Multipart formatting modes; RFC6532 names the standard permitting UTF-8 headers.
 */
public enum HttpMultipartMode {
    STRICT, BROWSER_COMPATIBLE, RFC6532
}
