/*
 * Value record pairing a session and agent with input texts and options; version defaults to 4.
 */
package com.elroren.data.onboarding

internal data class OptionsCache(
    val version: Int = 4,
    val sessionId: String,
    val agentId: String,
    val inputTitle: String,
    val inputPlaceholder: String,
    val actionReportId: String? = null,
    val options: List<CachedOption>
)
