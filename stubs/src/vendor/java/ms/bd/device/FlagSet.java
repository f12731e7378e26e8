// Stand-in for the device-security SDK's set of loader flags (ms.bd.device.FlagSet, not in the tree): the bits the
// native bridge sets and packs into its command.
package ms.bd.device;

import java.util.BitSet;

public final class FlagSet {
    public final BitSet bits = new BitSet();
}
