package com.pribevan.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Body of one multipart part; writeTo streams its bytes to out.
 */
public interface ContentBody extends ContentDescriptor {

    void writeTo(OutputStream out) throws IOException;

    String getFilename();

}
