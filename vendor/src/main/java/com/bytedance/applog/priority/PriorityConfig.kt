/*
 * Holds the priority module's settings; data-class equality, hashCode and copy still include the
 * callback and meta factory that toString omits.
 */
package com.bytedance.applog.priority

data class PriorityConfig(
    val appId: String,
    val defaultReportUrl: String,
    val logEnabled: Boolean,
    val eventUidEnabled: Boolean,
    val encryptable: Boolean,
    val priorityCallback: PriorityCallback,
    val eventMetaFactory: PriorityEventMetaFactory
) {
    // Leaves out the callback and the meta factory
    override fun toString(): String {
        return "PriorityConfig(appId='$appId', defaultReportUrl='$defaultReportUrl', logEnabled=$logEnabled, " +
            "eventUidEnabled=$eventUidEnabled, encryptable=$encryptable)"
    }
}
