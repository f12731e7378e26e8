// Stand-in for the BDP base SDK's open-status listener (com.bytedance.bdp.bdpbase.core.BdpAppStatusListener); no
// caller here tells it anything.
package com.bytedance.bdp.bdpbase.core;

public interface BdpAppStatusListener {
}
