// Stand-in for the device-security SDK's token service connection (ms.bd.device.TokenServiceConnection, not in the
// tree): how it turns the bound binder into the service is in no file, so it yields no service; a connection only
// releases the fetcher waiting for it.
package ms.bd.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class TokenServiceConnection implements ServiceConnection {
    private final RemoteTokenFetcher fetcher;

    TokenServiceConnection(RemoteTokenFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fetcher.connectedLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
