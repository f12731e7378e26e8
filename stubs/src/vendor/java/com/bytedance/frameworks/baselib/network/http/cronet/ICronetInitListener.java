// Stand-in for the Cronet init listener (com.bytedance.frameworks.baselib.network.http.cronet.ICronetInitListener): the type CronetClientConfig
// holds; no caller here uses a member.
package com.bytedance.frameworks.baselib.network.http.cronet;

public interface ICronetInitListener {
}
