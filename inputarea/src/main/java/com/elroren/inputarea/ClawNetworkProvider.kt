/*
 * Defaults treat the network as always connected, never reporting disconnects.
 */
package com.elroren.inputarea

data class ClawNetworkProvider(
	val isConnected: suspend () -> Boolean = { true },
	val subscribeDisconnected: (onDisconnected: () -> Unit) -> () -> Unit = { {} },
)
