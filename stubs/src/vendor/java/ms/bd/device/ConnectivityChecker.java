// Stand-in for the device-security SDK's connectivity check type (ms.bd.device.ConnectivityChecker, not in the tree).
package ms.bd.device;

interface ConnectivityChecker {
    boolean isConnected();
}
