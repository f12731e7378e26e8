/*
 * Internal value pairing an event key with a manifest name, JSON object payload and tool
 * identifiers.
 */
package com.elroren.feature.chat

internal data class ChatDeviceToolPanelSignal(
    val eventKey: String,
    val manifestName: String,
    val activationPayload: SimpleJsonValue.ObjectValue,
    val toolId: String,
    val toolUseId: String,
)
