/*
 * Supplies per-event metadata; only user and abSdkVersion may return null.
 */
package com.bytedance.applog.priority

interface PriorityEventMetaFactory {
    fun user(): PriorityUser?
    fun eventId(): Long
    fun sentryStainedValue(eventName: String): Int
    fun eventIndex(): Long
    fun nt(): Int
    fun abSdkVersion(): String?
}
