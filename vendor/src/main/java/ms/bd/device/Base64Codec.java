/*
 * Implements a Base64-style codec over the 64-character alphabet in `alphabet`. `encode` packs
 * each group of 3 bytes into four 6-bit indices and appends `padding` for a short final group.
 * `decode` reverses this: it swaps trailing padding for the index-0 character, unpacks each group
 * of 4 characters into 3 bytes, then trims the filler bytes. `normalize` rewrites a string before
 * decoding. Neither `encode` nor `decode` throws: any failure returns an empty result.
 */
package ms.bd.device;

import java.util.Arrays;

public abstract class Base64Codec
{
    /**
     * Position in this string is the 6-bit value: `encode` looks up indices 0 to 63 and `decode`
     * maps characters back with `indexOf`, so both directions depend on the same order.
     */
    public static final String alphabet = (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]);
    public static final String padding = (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]);

    /**
     * Null and empty input come back unchanged. The last `replaceAll` treats `padding` as a regex
     * and removes every match.
     */
    public static String normalize(String s) {
        if (s != null) {
            if (s.length() > 0) {
                s = s.replaceAll((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]),
                                 (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]))
                        .replaceAll((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]),
                                 (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]))
                        .replaceAll(padding, "");
            }
        }
        return s;
    }

    public static byte[] decode(String s) {
        try {
            // Every 4 characters stand for 3 bytes, so "QUJD" (length 4) gives 3. A length that is
            // not a multiple of 4 makes the loop below index past the end, and the catch returns
            // an empty array.
            int expectedLength = s.length() * 3 / 4;
            byte[] out = new byte[expectedLength];
            String pad = "";
            // The last two positions are checked separately, and only against the first character
            // of `padding`.
            for (int j = 0; j < 2; ++j) {
                if (s.charAt(s.length() - 1 - j) == padding.charAt(0)) {
                    pad = pad + alphabet.charAt(0);
                }
            }
            // Padding becomes alphabet index 0 so that it unpacks to zero bits instead of -1 from
            // `indexOf`.
            s = s.substring(0, s.length() - pad.length()) + pad;
            int oi = 0;
            for (int i = 0; i < s.length(); i += 4, oi += 3) {
                int b1 = alphabet.indexOf(s.charAt(i));
                int b2 = alphabet.indexOf(s.charAt(i + 1));
                int b3 = alphabet.indexOf(s.charAt(i + 2));
                int b4 = alphabet.indexOf(s.charAt(i + 3));

                out[oi]     = (byte) (((b1 << 2) | (b2 >> 4)) & 0xff);
                out[oi + 1] = (byte) (((b2 << 4) | (b3 >> 2)) & 0xff);
                out[oi + 2] = (byte) (((b3 << 6) |  b4) & 0xff);
            }
            // With "QQ==", the expected length is 3 and `pad` has 2 characters, so 1 byte is
            // returned.
            return Arrays.copyOfRange(out, 0, expectedLength - pad.length());
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    public static String encode(byte[] bytes) {
        try {
            StringBuilder encoded = new StringBuilder();
            String pad = "";
            int excess = bytes.length % 3;
            if (excess > 0) {
                // The input is zero-filled up to a multiple of 3. With 4 bytes, `excess` is 1, the
                // array grows to 6 and two copies of `padding` are added.
                bytes = Arrays.copyOf(bytes, bytes.length + 3 - excess);
                for (int j = excess; j < 3; ++j) {
                    pad = pad + padding;
                }
            }
            for (int i = 0; i < bytes.length; i += 3) {
                byte b1 = bytes[i];
                byte b2 = bytes[i + 1];
                byte b3 = bytes[i + 2];

                // The masks clear sign-extended bits of negative bytes, and `& 0xff` before the
                // right shifts keeps those bits out of the next index.
                byte i1 = (byte) (b1 >> 2 & 0x3f);
                byte i2 = (byte) ((b1 << 4 | (b2 & 0xff) >> 4) & 0x3f);
                byte i3 = (byte) ((b2 << 2 | (b3 & 0xff) >> 6) & 0x3f);
                byte i4 = (byte) (b3 & 0x3f);

                encoded.append(alphabet.charAt(i1));
                encoded.append(alphabet.charAt(i2));
                encoded.append(alphabet.charAt(i3));
                encoded.append(alphabet.charAt(i4));
            }
            String s = encoded.toString();
            // The last characters, which come only from the zero filler, are replaced by the
            // padding. An empty array gives "" and a null array gives "" through the catch.
            return s.substring(0, s.length() - pad.length()) + pad;
        } catch (Throwable e) {
            return "";
        }
    }
}
