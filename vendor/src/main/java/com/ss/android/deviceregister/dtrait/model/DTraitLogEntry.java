/*
 * Immutable record of one log line: level, business tag, method name, message and error text. The
 * constructor takes the business tag before the method name.
 */
package com.ss.android.deviceregister.dtrait.model;

public class DTraitLogEntry {
    private DTraitLogLevel level;
    private final String methodName;
    private final String msg;
    private final String businessTag;
    private final String error;

    public DTraitLogEntry(DTraitLogLevel level, String businessTag, String methodName, String msg, String error) {
        this.level = level;
        this.methodName = methodName;
        this.msg = msg;
        this.businessTag = businessTag;
        this.error = error;
    }

    public DTraitLogLevel getLevel() {
        return level;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public String getBusinessTag() {
        return businessTag;
    }
}
