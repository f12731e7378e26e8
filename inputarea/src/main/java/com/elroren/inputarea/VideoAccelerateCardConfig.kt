/*
 * Holds the state flows and callbacks a video speed-up card uses, each defaulting to an inert
 * value.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class VideoAccelerateCardConfig(
    val observeQueueMessage: (sessionId: String?) -> StateFlow<String?> = { _ ->
        MutableStateFlow(null)
    },
    val userLevelText: StateFlow<String> = MutableStateFlow("个人免费版"),
    val enableUpgrade: StateFlow<Boolean> = MutableStateFlow(false),
    val cancelTask: suspend (sessionId: String, messageId: String) -> Boolean = { _, _ -> false },
    val showSpeedUpDialog: () -> Unit = {},
    val onSpeedUpShown: () -> Unit = {},
    val onSpeedUpClick: () -> Unit = {},
)
