// Stand-in for the device-security SDK's token service proxy (ms.bd.device.RemoteTokenService, not in the tree): the
// binder its callers transact on.
package ms.bd.device;

import android.os.IBinder;

final class RemoteTokenService {
    IBinder binder;
}
