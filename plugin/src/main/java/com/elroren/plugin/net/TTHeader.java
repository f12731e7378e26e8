package com.elroren.plugin.net;

/**
 * One response or request header as MelveRenAdapter and NetPlugin pass it around.
 */
public class TTHeader {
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
