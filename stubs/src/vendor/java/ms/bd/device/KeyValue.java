// Stand-in for the device-security SDK's rule entry (ms.bd.device.KeyValue, not in the tree): the pattern and value
// that SettingsStore reads from its stored settings.
package ms.bd.device;

final class KeyValue {
    final String pattern;
    final String value;

    KeyValue(String pattern, String value) {
        this.pattern = pattern;
        this.value = value;
    }
}
