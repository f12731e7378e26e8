/*
 * Carries a current and an original string together as one immutable value.
 */
package com.elroren.feature.agent

data class AgentComputerBilling(
    val current: String,
    val original: String,
)
