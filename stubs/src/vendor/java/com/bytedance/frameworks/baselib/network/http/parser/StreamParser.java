// Stand-in for the vendor HTTP stack's stream helper (com.bytedance.frameworks.baselib.network.http.parser
// .StreamParser), not in the tree and not served by any registry: closes a stream, ignoring a null one and a failure.
package com.bytedance.frameworks.baselib.network.http.parser;

import java.io.Closeable;

public final class StreamParser {
    private StreamParser() {
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
