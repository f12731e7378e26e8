/*
 * Inputs for refresh gating; the defaults block loading until foreground and network are both set
 * true.
 */
package com.elroren.feature.agent

data class AgentProfileRecoveryState(
    val isForeground: Boolean = false,
    val isNetworkAvailable: Boolean = false,
    val recoveryWave: Long = 0,
    val isPageActive: Boolean = true,
)
