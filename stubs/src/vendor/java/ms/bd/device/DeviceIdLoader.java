// Stand-in for the device-security SDK's device-id loader (ms.bd.device.DeviceIdLoader, not in the tree): how it
// loads the ids is in no file; it keeps the result it was given and loads nothing.
package ms.bd.device;

final class DeviceIdLoader {
    final DeviceIdResult result;

    DeviceIdLoader(DeviceIdResult result) {
        this.result = result;
    }
}
