// Stand-in for the crash SDK's header (com.bytedance.crash.entity.Header, not in the tree): the device is not
// probed, so it is reported neither 64-bit nor x86; a header has a params error when it carries "params_err".
package com.bytedance.crash.entity;

import org.json.JSONObject;

public final class Header {
    private Header() {
    }

    public static boolean is64BitDevice() {
        return false;
    }

    public static boolean isX86Device() {
        return false;
    }

    public static boolean hasParamsErrInfo(JSONObject header) {
        return header.has("params_err");
    }
}
