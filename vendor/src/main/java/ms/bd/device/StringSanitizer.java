/*
 * Turns text into one trimmed line, replacing quotes, carriage returns and newlines with spaces;
 * null or empty input gives an empty string.
 */
package ms.bd.device;

public abstract class StringSanitizer {

    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        String s = (String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{});
    }

    public static String sanitize(String str) {
        String result = "";
        if (str != null && str.length() > 0) {
            // Trimming comes before replacement, so a trailing newline is dropped, while an inner
            // one becomes a space: a\nb becomes a b.
            result = str.trim()
                        .replace('\'', ' ')
                        .replace('"', ' ')
                        .replace('\r', ' ')
                        .replace('\n', ' ');
        }
        return result;
    }
}
