// Stand-in for the ticket-guard SDK's HTTP header pair (TTHeader): one request or response header, name and value
// (a Java class, as the SDK's callers pass values that may be null and read them back as plain strings).
package com.bytedance.android.sdk.bdticketguard;

import java.util.Objects;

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

    @Override
    public boolean equals(Object o) {
        return o instanceof TTHeader && Objects.equals(name, ((TTHeader) o).name)
                && Objects.equals(value, ((TTHeader) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return "TTHeader(name=" + name + ", value=" + value + ")";
    }
}
