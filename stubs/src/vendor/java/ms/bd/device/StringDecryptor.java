// Stand-in for the device-security SDK's string decryptor (ms.bd.device.StringDecryptor, not in the tree), an entry
// into the SDK's native part, which is absent here: each call throws UnsatisfiedLinkError, as an unloaded native
// library does. It decodes nothing.
package ms.bd.device;

final class StringDecryptor {
    private StringDecryptor() {
    }

    static Object decrypt(int op, int arg, long handle, String text, Object data) {
        throw new UnsatisfiedLinkError("device-security native library not loaded");
    }

    static Object a(int op, int arg, long handle, String text, Object data) {
        throw new UnsatisfiedLinkError("device-security native library not loaded");
    }
}
