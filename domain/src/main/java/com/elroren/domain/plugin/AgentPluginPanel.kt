/*
 * Describes one panel of an agent plugin as an immutable value.
 */
package com.elroren.domain.plugin

/**
 * The last four fields default to null when omitted.
 */
data class AgentPluginPanel(
    val id: String,
    val displayName: String,
    val description: String?,
    val iconUrl: String?,
    val resourceUri: String,
    val displayOrder: Int?,
    val runtime: String? = null,
    val placement: String? = null,
    val directoryVisible: Boolean? = null,
    val icon: String? = null,
)
