// Stand-in for the device-security SDK's stream helper (ms.bd.device.IoUtils, not in the tree): closes a stream,
// ignoring a null one and a failure.
package ms.bd.device;

import java.io.Closeable;

final class IoUtils {
    private IoUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
