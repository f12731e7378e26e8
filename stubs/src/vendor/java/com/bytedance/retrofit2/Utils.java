// Stand-in for the vendor HTTP stack (com.bytedance.retrofit2.Utils), which is not in the tree and which no registry
// serves: turns an OkHttp request body into this client's body form.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedOutput;
import java.io.IOException;
import java.io.OutputStream;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

public final class Utils {
    private Utils() {
    }

    public static TypedOutput convert(RequestBody body) {
        return new TypedOutput() {
            @Override
            public String fileName() {
                return null;
            }

            @Override
            public String mimeType() {
                MediaType type = body.contentType();
                return type == null ? null : type.toString();
            }

            @Override
            public long length() {
                try {
                    return body.contentLength();
                } catch (IOException e) {
                    return -1;
                }
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                buffer.writeTo(out);
            }

            @Override
            public String md5Stub() {
                return null;
            }
        };
    }
}
