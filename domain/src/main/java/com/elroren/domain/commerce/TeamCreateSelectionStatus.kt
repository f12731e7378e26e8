/*
 * Gives the four selection states: Idle, Ready, Switching and Error.
 */
package com.elroren.domain.commerce

enum class TeamCreateSelectionStatus {
    Idle,
    Ready,
    Switching,
    Error,
}
