/*
 * Two risk levels passed into dtrait generation, each returning its own name as a string from
 * getValue.
 */
package com.ss.android.deviceregister.dtrait.constant;

/**
 * DTrait 风险类型枚举
 */
public enum DTraitRiskType {

    HIGH("HIGH"),
    LOW("LOW");

    private final String value;

    DTraitRiskType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
