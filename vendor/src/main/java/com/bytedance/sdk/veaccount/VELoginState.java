/*
 * States of a login flow, declared from BLANK through to LOGGED_IN.
 */
package com.bytedance.sdk.veaccount;

public enum VELoginState {
    BLANK,
    AUTHENTICATED,
    PENDING,
    LOGGED_IN
}
