/*
 * Groups the callbacks that voice input calls out through, each replaceable per field; every
 * default does nothing except the network check, which reports connected.
 */
package com.elroren.voice

data class VoiceInputEffects(
    val lightHaptic: (Boolean) -> Unit = {},
    val showError: (String) -> Unit = {},
    val showLoadingToast: () -> (() -> Unit) = { {} },
    val isNetworkConnected: () -> Boolean = { true },
    val report: (event: String, properties: Map<String, Any?>) -> Unit = { _, _ -> },
    val reportInfo: (event: String, properties: Map<String, Any?>) -> Unit = { _, _ -> },
    val reportError: (exception: String, throwable: Throwable, extras: Map<String, Any?>) -> Unit = { _, _, _ -> },
    val hideEditor: () -> Unit = {},
    val registerAppInactive: (() -> Unit) -> () -> Unit = { {} },
)
