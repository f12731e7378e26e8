/*
 * Dismisses on the first vertical drag: onDismiss fires once the drag passes touch slop, and later
 * drag moves are ignored.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChatAgentPanelQuickListDismissGesture(
    private val onDismiss: () -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectVerticalDragGestures(
            onDragStart = { onDismiss() },
            onVerticalDrag = { _, _ -> },
        )
    }
}
