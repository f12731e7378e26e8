/*
 * Gives the three team-creation states: Creating, Timeout and Success.
 */
package com.elroren.domain.commerce

enum class TeamCreateStatus {
    Creating,
    Timeout,
    Success,
}
