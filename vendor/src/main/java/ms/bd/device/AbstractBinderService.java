/*
 * Abstract Binder base that also implements CertificateRemote and sets its descriptor string once,
 * when the class loads.
 */
package ms.bd.device;

import android.os.Binder;

public abstract class AbstractBinderService extends Binder implements CertificateRemote {

    public static final String descriptor;

    static {
        descriptor = (String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{});
    }

    public AbstractBinderService() {
    }
}
