/*
 * The three availability states that ClawAgentAvailabilityInfo.status can hold.
 */
package com.elroren.inputarea

enum class ClawAgentAvailabilityStatus {
    Online,
    Offline,
    Error,
}
