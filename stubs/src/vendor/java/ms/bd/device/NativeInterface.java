// Stand-in for the device-security SDK's native interface (ms.bd.device.NativeInterface, not in the tree), an entry
// into the SDK's native part, which is absent here: each call throws UnsatisfiedLinkError, as an unloaded native
// library does.
package ms.bd.device;

import java.io.Serializable;

final class NativeInterface {
    private NativeInterface() {
    }

    static Serializable query() {
        throw new UnsatisfiedLinkError("device-security native library not loaded");
    }
}
