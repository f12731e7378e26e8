/*
 * Result of a disposable effect that reports the conversation action sheet as hidden when the
 * effect is disposed, but only if the sheet was visible when this result was created.
 */
package com.elroren.feature.home

import androidx.compose.runtime.DisposableEffectResult

class ConversationActionSheetDisposeEffect(
    private val visible: Boolean,
    private val onConversationActionSheetVisibilityChanged: (Boolean) -> Unit,
): DisposableEffectResult {
    override fun dispose() {
        if (visible) onConversationActionSheetVisibilityChanged(false)
    }
}
