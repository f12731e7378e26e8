/*
 * Supplies extra headers for outgoing requests. It checks the URL and flattens the request
 * parameters into an alternating key/value array. It passes that array with the owner's handle to
 * `StringDecryptor.a`, using one of two operations chosen by URL prefix. The returned array, also
 * alternating key/value, becomes the header map.
 */
package ms.bd.device;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SecurityFactorCallback  implements NetworkParams.AddSecurityFactorProcessCallback {
    public final NativeParams owner;

    public SecurityFactorCallback(NativeParams nativeParams) {
        owner = nativeParams;
    }

    @Override  // com.bytedance.frameworks.baselib.network.http.NetworkParams.AddSecurityFactorProcessCallback
    public final Map onCallToAddSecurityFactor(String url, Map params) {
        Map headers;

        // A null URL or null parameter map skips everything and yields an empty map.
        if (url != null && params != null) {
            String lowered = url.toLowerCase();
            // The lowercased URL must contain at least one of three values; otherwise the call
            // fails with an exception instead of returning headers.
            if (!lowered.contains((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0])) && !lowered.contains((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0])) && !lowered.contains((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]))) {
                throw new RuntimeException((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));
            }
            ThrottledLogger logger = ThrottledLogger.getInstance();
            // Captures a stack trace once, after more than 30 calls
            synchronized (logger) {
                // Because of the post-increment, the 31st counted call records the trace. Once
                // `trace` is set, the count stops changing.
                if (logger.trace == null && logger.count++ >= 30) {
                    logger.count = 0;
                    logger.trace = new Throwable();
                }
            }

            List<String> container = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : (Set<Map.Entry<String, List<String>>>) params.entrySet()) {
                String key = entry.getKey();
                // Only the first value of each list is used. Entries with a null key or an empty
                // or null list are dropped, so the array always has even length.
                String value = (!(entry.getValue() == null) && (entry.getValue().size() > 0)) ?
                        entry.getValue().get(0) : null;
                if (key != null && value != null) {
                    container.add(key);
                    container.add(value);
                }
            }

            String[] paths = null;
            String[] res = null;
            Object content;
            // If the URL matches neither prefix, `res` stays null and the method returns an empty
            // map.
            if (lowered.startsWith((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]))) {
                paths = container.toArray(new String[0]);
                content = StringDecryptor.a(0x03000001, 0, owner.handle, url, paths);
                paths = (String[]) content;
                res = paths;
            }
            else if (lowered.startsWith((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]))) {
                // This branch adds one more pair whose value is the URL, and passes null in the
                // URL argument.
                container.add((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));
                container.add(url);
                paths = container.toArray(new String[0]);
                content = StringDecryptor.a(0x06000001, 0, owner.handle, null, paths);
                paths = (String[]) content;
                res = paths;
            }

            if (res != null) {
                headers = new HashMap<>();
                // The returned array is read in pairs, so an even length is expected. A repeated
                // key keeps its last value.
                for (int i = 0; i < res.length; i += 2) {
                    headers.put(res[i], res[i + 1]);
                }
                return headers;
            }
        }
        return new HashMap();
    }
}
