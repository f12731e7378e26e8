/*
 * Plain mutable holder for a timestamp, a name, a value and a count.
 */
package picker.model;

public class RecordData {
    public long timestamp;
    public String name;
    public String value;
    public int count;
}
