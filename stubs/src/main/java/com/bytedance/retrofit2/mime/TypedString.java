// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.mime.TypedString), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2.mime;

import java.nio.charset.StandardCharsets;

public class TypedString extends TypedByteArray {
    public TypedString(String string) {
        super("text/plain; charset=UTF-8", string.getBytes(StandardCharsets.UTF_8));
    }
}
