// Stand-in for the device-security SDK's remote id service type (ms.bd.device.IRemoteInfo, not in the tree).
package ms.bd.device;

interface IRemoteInfo {
    String getToken();
}
