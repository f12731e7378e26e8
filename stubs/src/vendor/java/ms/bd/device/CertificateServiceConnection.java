// Stand-in for the device-security SDK's certificate service connection (ms.bd.device.CertificateServiceConnection,
// not in the tree): how it turns the bound binder into the service is in no file, so it yields no service.
package ms.bd.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CertificateServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
