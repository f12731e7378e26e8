/*
 * Holds the title, message and action label text shown for an extension removal prompt.
 */
package com.elroren.feature.extension

data class AgentExtensionRemovalPresentation(
    val title: String,
    val message: String,
    val actionLabel: String,
)
