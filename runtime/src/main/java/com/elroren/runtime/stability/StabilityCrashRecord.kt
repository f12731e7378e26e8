/*
 * Holds one captured crash as an immutable value: exception details, session and user context,
 * build information, and breadcrumbs and state snapshots stored as plain strings.
 */
package com.elroren.runtime.stability

/**
 * As a data class, equality spans every field, so records sharing a fingerprint but differing in
 * timestamp are unequal.
 */
internal data class StabilityCrashRecord(
    val type: String,
    val message: String,
    val stack: String,
    val threadName: String,
    val rootCauseType: String,
    val causeDepth: Int,
    val topFrame: String,
    val fingerprint: String,
    val timestampMillis: Long,
    val sessionId: String,
    val userId: String?,
    val deviceId: String?,
    val eventRoute: String?,
    val eventViewId: String?,
    val actionId: String?,
    val operationId: String?,
    val accountGeneration: Long,
    val appVersion: String,
    val buildNumber: String,
    val sourceVersion: String,
    val breadcrumbs: String,
    val stateSnapshots: String,
    val issueType: StabilityIssueType,
)
