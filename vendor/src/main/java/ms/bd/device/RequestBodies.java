/*
 * Reads an OkHttp RequestBody into a UTF-8 string and builds a new body that joins that text with
 * extra form-encoded parameters, keeping the original content type.
 */
package ms.bd.device;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import okio.Buffer;

public abstract class RequestBodies {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        String tag = (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{});
    }

    /**
     * Serialises the body through an okio Buffer. A null body or a write failure gives an empty
     * string.
     */
    public static String readBody(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // Appends the given parameters, form-encoded, to the existing body; falls back to the original body on failure.
    public static RequestBody appendFormParams(RequestBody requestBody, HashMap hashMap) {
        RequestBody result = requestBody;
        try {
            String body = readBody(result);
            Iterator iterator = hashMap.keySet().iterator();
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            while (iterator.hasNext()) {
                String next = (String) iterator.next();
                String value = (String) hashMap.get(next);
                // Each value has a fixed pattern replaced by a fixed string before form encoding.
                // A null value or a null map throws, and the original body is returned.
                bodyBuilder.add(
                        next,
                        value.replaceAll(
                                (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}),
                                (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{})
                        )
                );
            }
            FormBody build = bodyBuilder.build();
            StringBuilder stringBuilder = new StringBuilder(body);
            // A separator is added only when the original text is not empty. For example, existing
            // a=1 plus {b: 2} becomes a=1, the separator, then b=2.
            if (body.length() > 0) {
                stringBuilder.append((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
            }
            stringBuilder.append(readBody(build));
            // A null requestBody gets this far, because readBody gives "" for it, then throws on
            // contentType and falls back to returning null.
            return RequestBody.create(requestBody.contentType(), stringBuilder.toString());
        } catch (Exception ignored2) {
            return result;
        }
    }
}
