// Stand-in for the Cronet kernel's engine (com.melveren.org.chromium.net.CronetEngine), not in the tree and not served
// by any registry: the type its callers hold; there is no Cronet kernel here, so no engine is ever made.
package com.melveren.org.chromium.net;

public abstract class CronetEngine {
}
