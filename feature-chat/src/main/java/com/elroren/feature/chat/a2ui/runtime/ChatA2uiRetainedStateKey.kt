/*
 * Map key pairing component id and state key, compared by both fields.
 */
package com.elroren.feature.chat.a2ui.runtime

internal data class ChatA2uiRetainedStateKey(
    val componentId: String,
    val stateKey: String,
)
