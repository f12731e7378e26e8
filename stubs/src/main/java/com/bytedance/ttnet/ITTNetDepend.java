// Stand-in for the vendor HTTP stack's host dependency (com.bytedance.ttnet.ITTNetDepend), not in the tree and not served
// by any registry: the host's context and whether the Cronet plug-in is installed.
package com.bytedance.ttnet;

import android.content.Context;

public interface ITTNetDepend {
    Context getContext();

    boolean isCronetPluginInstalled();
}
