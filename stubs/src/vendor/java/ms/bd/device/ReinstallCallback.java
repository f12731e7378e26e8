// Stand-in for the device-security SDK's native-library reinstall type (ms.bd.device.ReinstallCallback, not in the tree).
package ms.bd.device;

interface ReinstallCallback {
}
