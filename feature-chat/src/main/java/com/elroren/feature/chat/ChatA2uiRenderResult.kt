/*
 * Reports whether a render succeeded, with a reason code set only on failure.
 */
package com.elroren.feature.chat

data class ChatA2uiRenderResult(
    val rendered: Boolean,
    val failureReason: String? = null,
)
