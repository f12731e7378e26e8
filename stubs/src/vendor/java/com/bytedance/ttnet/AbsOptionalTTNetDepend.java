// Stand-in for the vendor HTTP stack's optional host dependency (com.bytedance.ttnet.AbsOptionalTTNetDepend), not in
// the tree and not served by any registry: a base a host may extend; the refined app-delay switch is off unless a host
// turns it on.
package com.bytedance.ttnet;

public abstract class AbsOptionalTTNetDepend implements ITTNetDepend {
    public boolean getRefineAppDelayEnable() {
        return false;
    }
}
