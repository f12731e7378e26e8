// Stand-in for the device-security SDK's certificate service proxy (ms.bd.device.CertificateService, not in the
// tree): the binder its callers transact on.
package ms.bd.device;

import android.os.IBinder;

final class CertificateService implements CertificateRemote {
    IBinder binder;
}
