/*
 * Selection gate result: allowed, or blocked with a display message.
 */
package com.elroren.feature.agent

sealed interface AgentProfileModelSelectionEntry {
    data object Allowed : AgentProfileModelSelectionEntry

    data class Blocked(val message: String) : AgentProfileModelSelectionEntry
}
