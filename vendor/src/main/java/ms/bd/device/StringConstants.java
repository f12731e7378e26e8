/*
 * Holds keyName, a string produced once by StringDecryptor.decrypt when the class loads.
 */
package ms.bd.device;

public abstract class StringConstants {

    public static final String keyName;

    static {
        String keyEncrypted = (String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{});
        keyName = keyEncrypted;
    }
}
