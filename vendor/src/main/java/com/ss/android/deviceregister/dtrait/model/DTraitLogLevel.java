/*
 * Log levels with a display label each; WARN's label is lowercase.
 */
package com.ss.android.deviceregister.dtrait.model;

public enum DTraitLogLevel {
    DEBUG("DEBUG"),
    WARN("warn"),
    ERROR("ERROR");
    private final String level;
    DTraitLogLevel(String level) {
        this.level = level;
    }
    public String getLevel() {
        return level;
    }
}
