/*
 * Kinds of login a flow can use, one constant for each method.
 */
package com.bytedance.sdk.veaccount;

public enum VELoginType {
    PHONE,
    PASSWORD,
    THIRD_PARTY,
    ENTERPRISE,
    CARRIER
}
