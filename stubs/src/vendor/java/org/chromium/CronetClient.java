// Stand-in for the vendor HTTP stack's Cronet client (org.chromium.CronetClient), not in the tree and not served by any
// registry: there is no Cronet kernel here, so it holds no engine.
package org.chromium;

import com.melveren.org.chromium.net.CronetEngine;

public class CronetClient {
    public CronetEngine getCronetEngine() {
        return null;
    }
}
