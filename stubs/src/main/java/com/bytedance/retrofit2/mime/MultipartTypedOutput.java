// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.mime.MultipartTypedOutput), which is not in the tree and which no registry serves. A small
// Retrofit-like client: annotated service interfaces become calls that run through the interceptors and
// then over HttpURLConnection.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** multipart/form-data body; each part is written with its name, file name and type. */
public class MultipartTypedOutput implements TypedOutput {
    private final String boundary = UUID.randomUUID().toString();
    private final List<byte[]> headers = new ArrayList<>();
    private final List<TypedOutput> bodies = new ArrayList<>();

    public void addPart(String name, TypedOutput body) {
        StringBuilder header = new StringBuilder();
        header.append("--").append(boundary).append("\r\n");
        header.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (body.fileName() != null) {
            header.append("; filename=\"").append(body.fileName()).append('"');
        }
        header.append("\r\nContent-Type: ").append(body.mimeType()).append("\r\n");
        long length = body.length();
        if (length >= 0) {
            header.append("Content-Length: ").append(length).append("\r\n");
        }
        header.append("\r\n");
        headers.add(header.toString().getBytes(StandardCharsets.UTF_8));
        bodies.add(body);
    }

    private byte[] footer() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long length() {
        long total = footer().length;
        for (int i = 0; i < bodies.size(); i++) {
            long bodyLength = bodies.get(i).length();
            if (bodyLength < 0) {
                return -1;
            }
            total += headers.get(i).length + bodyLength + 2;
        }
        return total;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(headers.get(i));
            bodies.get(i).writeTo(out);
            out.write('\r');
            out.write('\n');
        }
        out.write(footer());
    }

    @Override
    public String md5Stub() {
        return null;
    }
}
