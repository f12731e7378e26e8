/*
 * Carries a generated name value together with its target, source id and request id.
 */
package com.elroren.feature.agent

data class NewAgentGeneratedName(
    val target: String,
    val sourceId: String,
    val value: String,
    val requestId: Long,
)
