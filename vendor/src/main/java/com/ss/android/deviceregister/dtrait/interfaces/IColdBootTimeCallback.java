/*
 * Supplies a single long time value on request.
 */
package com.ss.android.deviceregister.dtrait.interfaces;

public interface IColdBootTimeCallback {
    long getTime();
}
