/*
 * Immutable value pairing a list of notes with one command string.
 */
package com.elroren.domain.device

data class AgentBridgeUpgradeGuide(
    val notes: List<String>,
    val command: String
)
