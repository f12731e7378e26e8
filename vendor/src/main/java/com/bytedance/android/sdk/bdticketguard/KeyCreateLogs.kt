/*
 * Holds typed key creation log entries together with a log string.
 */
package com.bytedance.android.sdk.bdticketguard

class KeyCreateLogs<E : KeyCreateLogEntry>(
    val entries: List<E>,
    val createLogString: String
) {
}
