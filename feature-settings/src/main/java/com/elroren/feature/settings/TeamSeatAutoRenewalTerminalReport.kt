package com.elroren.feature.settings

/**
 * Final outcome of an agreement run, held until signing has been reset and then reported once.
 */
internal data class TeamSeatAutoRenewalTerminalReport(
    val kind: TeamSeatAutoRenewalEventKind,
    val reason: String? = null,
)
