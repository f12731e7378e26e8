/*
 * Shared tracking fields, where only createPath and agentType are required.
 */
package com.elroren.feature.agent

internal data class NewAgentTrackingBase(
    val createPath: String,
    val templateId: String? = null,
    val templateName: String? = null,
    val agentType: String,
    val framework: String? = null,
)
