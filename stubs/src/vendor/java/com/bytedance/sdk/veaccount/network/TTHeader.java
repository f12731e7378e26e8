// Stand-in for the account SDK's com.bytedance.sdk.veaccount.network.TTHeader: one HTTP header.
package com.bytedance.sdk.veaccount.network;

public final class TTHeader {
    private final String name;
    private final String value;

    public TTHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
