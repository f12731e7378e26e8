// Stand-in for the device-security SDK's network monitor base (ms.bd.device.NetworkBase, not in the tree): what it
// keeps is in no file, so it keeps nothing and a reset does nothing.
package ms.bd.device;

abstract class NetworkBase {
    void reset() {
    }
}
