// Stand-in for the device-security SDK's native call dispatcher (ms.bd.device.CallDispatcher, not in the tree), an
// entry into the SDK's native part, which is absent here: each call throws UnsatisfiedLinkError, as an unloaded native
// library does. It decodes nothing.
package ms.bd.device;

final class CallDispatcher {
    private CallDispatcher() {
    }

    static Object a(int op, int arg, long handle, String text, Object data) {
        throw new UnsatisfiedLinkError("device-security native library not loaded");
    }
}
