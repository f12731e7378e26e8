// Stand-in for the AppLog SDK's stored event (com.bytedance.applog.store.BaseData): an event's packed JSON; its size
// is the UTF-8 byte length of that JSON.
package com.bytedance.applog.store;

import java.nio.charset.StandardCharsets;

public class BaseData {
    private final String packed;

    public BaseData(String packed) {
        this.packed = packed;
    }

    public long size() {
        return packed.getBytes(StandardCharsets.UTF_8).length;
    }
}
