// Stand-in for the host's app information provider for Cronet (com.bytedance.frameworks.baselib.network.http.cronet.ICronetAppProvider): the type CronetClientConfig
// holds; no caller here uses a member.
package com.bytedance.frameworks.baselib.network.http.cronet;

public interface ICronetAppProvider {
}
