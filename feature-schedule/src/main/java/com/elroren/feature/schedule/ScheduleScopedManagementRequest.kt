/*
 * Ties a scope key to a request id and a scope generation.
 */
package com.elroren.feature.schedule

data class ScheduleScopedManagementRequest(
    val requestId: Long,
    val scopeGeneration: Long,
    val scopeKey: String,
)
