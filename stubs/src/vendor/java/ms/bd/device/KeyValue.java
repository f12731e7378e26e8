// Stand-in for the device-security SDK's rule entry (ms.bd.device.KeyValue, not in the tree): SettingsStore makes one
// from each pattern and value it reads from its stored settings; nothing reads an entry, so they are not kept.
package ms.bd.device;

final class KeyValue {
    KeyValue(String pattern, String value) {
    }
}
