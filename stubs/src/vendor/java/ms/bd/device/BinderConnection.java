// Stand-in for the device-security SDK's id service connection (ms.bd.device.BinderConnection, not in the tree): how
// it turns the bound binder into IRemoteInfo is in no file, so it yields none.
package ms.bd.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BinderConnection implements ServiceConnection {
    BinderConnection(ServiceBinder binder) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
