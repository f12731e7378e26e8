/*
 * A lighter agent shape than ExtensionAgent, with no bound flag; only id is required.
 */
package com.elroren.domain.extension

data class ExtensionAgentPreview(
    val id: String,
    val avatarUrl: String = "",
    val name: String = "",
    val description: String = ""
)
