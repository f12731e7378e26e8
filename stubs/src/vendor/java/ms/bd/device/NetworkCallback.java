// Stand-in for the device-security SDK's network callback (ms.bd.device.NetworkCallback, not in the tree): what it
// does when the network changes is in no file, so it does nothing.
package ms.bd.device;

import android.net.ConnectivityManager;

final class NetworkCallback extends ConnectivityManager.NetworkCallback {
    NetworkCallback(NetworkMonitor2 monitor) {
    }
}
