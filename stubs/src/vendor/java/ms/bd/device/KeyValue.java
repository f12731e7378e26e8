// Stand-in for the device-security SDK's rule entry (ms.bd.device.KeyValue, not in the tree): SettingsStore makes one
// from each pattern and value it reads from its stored settings; it keeps both for the request interceptor to match.
package ms.bd.device;

final class KeyValue {
    final String pattern;
    final String value;

    KeyValue(String pattern, String value) {
        this.pattern = pattern;
        this.value = value;
    }
}
