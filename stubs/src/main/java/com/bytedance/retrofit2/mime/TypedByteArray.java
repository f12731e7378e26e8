// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.mime.TypedByteArray), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2.mime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;

public class TypedByteArray implements TypedInput, TypedOutput {
    private final String mimeType;
    private final byte[] bytes;
    private final String fileName;

    public TypedByteArray(String mimeType, byte[] bytes) {
        this(mimeType, bytes, null);
    }

    public TypedByteArray(String mimeType, byte[] bytes, String fileName) {
        this.mimeType = mimeType == null ? "application/unknown" : mimeType;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String fileName() {
        return fileName;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    @Override
    public String md5Stub() {
        return null;
    }

    @Override
    public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }
}
