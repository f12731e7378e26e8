// Stand-in for the native packer of the vendor security SDK (com.bytedance.security.Sword.Sword), not in the tree and
// not served by any registry. Its packing is a native library's own scheme, which is not had here: a pack is refused
// with a RuntimeException, on which the callers send the data unpacked or leave the field empty.
package com.bytedance.security.Sword;

public final class Sword {
    private Sword() {
    }

    public static String clientPackedBase64(byte[] data, int length) {
        throw new UnsupportedOperationException("the native packer is not available");
    }
}
