/*
 * Plain mutable holder for a label, a hint, a width and a height.
 */
package picker.model;

public class DisplayInfo {
    public String label;
    public String hint;
    public int width;
    public int height;
}
