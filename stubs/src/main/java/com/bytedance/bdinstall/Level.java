// Stand-in for the vendor device-registration SDK's common-parameter level (com.bytedance.bdinstall.Level), not in the
// tree and not served by any registry: L0 adds the fewest parameters, L1 the full set.
package com.bytedance.bdinstall;

public enum Level {
    L0, L1
}
