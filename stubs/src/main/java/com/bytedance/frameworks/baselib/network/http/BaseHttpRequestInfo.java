// Stand-in for the vendor HTTP stack (com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo), which is not
// in the tree and which no registry serves: the base of the exchange info; the network engine's request log, which
// the stand-in transport does not write (it stays null).
package com.bytedance.frameworks.baselib.network.http;

public class BaseHttpRequestInfo {
    public String requestLog;
}
