/*
 * Holds DEFAULT_FLAG, set to 0 when the class loads.
 */
package ms.bd.device;

public abstract class ReportConstants {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        String c = (String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{});
    }
}
