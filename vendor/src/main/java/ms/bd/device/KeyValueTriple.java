/*
 * Holds a fixed key plus mutable value and detail texts, and renders all three in that order,
 * joined by two separator strings.
 */
package ms.bd.device;

public final class KeyValueTriple {

    public final String keyText;
    public String valueText;
    public String detailText;

    public KeyValueTriple(String key) {
        this.keyText = key;
    }

    @Override
    public final String toString() {
        return this.keyText
            + (String) StringDecryptor.decrypt(
                16777217, 0, 0L, "", new byte[]{57, 119})
            + this.valueText
            + (String) StringDecryptor.decrypt(
                16777217, 0, 0L, "", new byte[]{})
            + this.detailText;
    }
}
