/*
 * Pulls a byte range out of one certificate extension, found by the OID fixed at class load.
 * parseExtensionBytes scans the extension's raw value for a start marker byte and an end marker
 * byte. It returns the bytes from start to end inclusive, checked against the length byte just
 * before the start, and falls back to default bytes when no valid pair is found.
 */
package ms.bd.device;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

public abstract class CertExtensionParser {

    public static final String extensionOid;

    static {
        String c = (String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{});
        extensionOid = c;
    }

    public static byte[] parseExtensionBytes(X509Certificate cert) throws CertificateParsingException {
        byte[] defaultVal = ((String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{})).getBytes();
        // getExtensionValue returns the DER-encoded OCTET STRING wrapper, so the scan covers the
        // whole encoded value, tag and length bytes included. A missing or empty extension fails
        // at once.
        byte[] derEncoded = cert.getExtensionValue(extensionOid);
        if (derEncoded == null || derEncoded.length == 0) {
            throw new CertificateParsingException(
                (String) StringDecryptor.decrypt(
                    16777217, 0, 0L, "", new byte[]{}));
        }

        byte startByte = ((String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{})).getBytes()[0];
        byte endByte = ((String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{})).getBytes()[0];
        int startIdx = 0;
        int endIdx = 0;
        // Each marker keeps its last occurrence, so repeated markers move startIdx and endIdx to
        // their final matches. A byte equal to both markers counts only as a start.
        for (int i = 0; i < derEncoded.length; i++) {
            if (derEncoded[i] == startByte) {
                startIdx = i;
            } else if (derEncoded[i] == endByte) {
                endIdx = i;
            }
        }

        // startIdx must be above 0 so that a length byte precedes it. With markers at 4 and 9, len
        // is 6 and derEncoded[3] must equal 6; otherwise parsing fails. Any other arrangement
        // returns defaultVal.
        if (startIdx > 0 && startIdx < endIdx) {
            int len = (endIdx - startIdx) + 1;
            if (derEncoded[startIdx - 1] != len) {
                throw new CertificateParsingException(
                    (String) StringDecryptor.decrypt(
                        16777217, 0, 0L, "", new byte[]{}));
            } else {
                byte[] result = new byte[len];
                System.arraycopy(derEncoded, startIdx, result, 0, len);
                return result;
            }
        } else {
            return defaultVal;
        }
    }
}
