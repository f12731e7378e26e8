/*
 * Immutable crash metadata record; every property has a default, so StabilityCrashContext() builds
 * an empty instance.
 */
package com.elroren.runtime.stability

data class StabilityCrashContext(
    val sessionId: String = "",
    val userId: String? = null,
    val deviceId: String? = null,
    val eventRoute: String? = null,
    val eventViewId: String? = null,
    val actionId: String? = null,
    val operationId: String? = null,
    val accountGeneration: Long = 0L,
    val appVersion: String = "",
    val buildNumber: String = "",
    val sourceVersion: String = "",
    val breadcrumbs: String = "[]",
    val stateSnapshots: String = "[]",
)
