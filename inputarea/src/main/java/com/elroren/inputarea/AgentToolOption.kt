/*
 * Holds one agent tool; only id and name lack defaults, and tools start enabled.
 */
package com.elroren.inputarea

data class AgentToolOption(
    val id: String,
    val name: String,
    val iconUrl: String = "",
    val description: String = "",
    val enabled: Boolean = true,
)
