/*
 * Pairs a connected flag with the network type it reports.
 */
package com.elroren.runtime.device

data class CozeNetworkState(
    val isConnected: Boolean,
    val type: CozeNetworkType,
)
