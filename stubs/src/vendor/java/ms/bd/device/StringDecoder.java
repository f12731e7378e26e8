// Stand-in for the device-security SDK's string decoder (ms.bd.device.StringDecoder, not in the tree), an entry
// into the SDK's native part, which is absent here: each call throws UnsatisfiedLinkError, as an unloaded native
// library does. It decodes nothing.
package ms.bd.device;

final class StringDecoder {
    private StringDecoder() {
    }

    static Object decode(int op, int arg, long handle, String text, Object data) {
        throw new UnsatisfiedLinkError("device-security native library not loaded");
    }
}
