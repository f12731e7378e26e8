// Stand-in for the install SDK's utilities (com.bytedance.bdinstall.Utils), not in the tree and not served by any
// registry: bytes as lower-case hex ("" for none).
package com.bytedance.bdinstall;

public final class Utils {
    private Utils() {
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
