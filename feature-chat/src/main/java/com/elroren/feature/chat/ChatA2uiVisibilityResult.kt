/*
 * The outcome of a visibility check: shown or not, disabled or not.
 */
package com.elroren.feature.chat

data class ChatA2uiVisibilityResult(
    val visible: Boolean,
    val disabled: Boolean,
)
