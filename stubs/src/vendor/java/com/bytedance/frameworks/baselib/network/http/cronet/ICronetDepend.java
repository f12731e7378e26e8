// Stand-in for the host's Cronet dependency (com.bytedance.frameworks.baselib.network.http.cronet.ICronetDepend): the type CronetClientConfig
// holds; no caller here uses a member.
package com.bytedance.frameworks.baselib.network.http.cronet;

public interface ICronetDepend {
}
