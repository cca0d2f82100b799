package com.pribevan.http.entity.mime.content;

/**
 * Describes the content of one multipart part: MIME type, charset, transfer encoding, length.
 */
public interface ContentDescriptor {

    String getMimeType();

    String getMediaType();

    String getSubType();

    String getCharset();

    String getTransferEncoding();

    long getContentLength();

}
