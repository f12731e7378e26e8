// Stand-in for the device-security SDK's device-id loader (ms.bd.device.DeviceIdLoader, not in the tree): how it
// loads the ids is in no file; it loads nothing, so it keeps nothing of the result it is given.
package ms.bd.device;

final class DeviceIdLoader {
    DeviceIdLoader(DeviceIdResult result) {
    }
}
