// Stand-in for the device-security SDK's device-id result (ms.bd.device.DeviceIdResult, not in the tree): it keeps
// the holder the loaded ids go into.
package ms.bd.device;

final class DeviceIdResult {
    final ClientInfoHolder holder;

    DeviceIdResult(ClientInfoHolder holder) {
        this.holder = holder;
    }
}
