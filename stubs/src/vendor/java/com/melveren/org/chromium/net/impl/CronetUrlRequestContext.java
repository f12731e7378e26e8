// Stand-in for the Cronet kernel's engine implementation (com.melveren.org.chromium.net.impl.CronetUrlRequestContext),
// not in the tree and not served by any registry: the type a frontier connection is built on; no kernel makes one here.
package com.melveren.org.chromium.net.impl;

import com.melveren.org.chromium.net.CronetEngine;

public class CronetUrlRequestContext extends CronetEngine {
}
