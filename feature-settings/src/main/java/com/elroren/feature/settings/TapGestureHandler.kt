/*
 * Handles taps: each tap blurs the editor at once and then launches the follow-up UI update in the
 * given scope, because the onTap callback cannot suspend.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.elroren.inputarea.ImageDetailInputAreaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun tapGestureHandler(
    inputScope: PointerInputScope,
    model: ImageDetailInputAreaModel,
    scope: CoroutineScope,
) {
    inputScope.detectTapGestures(
        onTap = {
            model.editor.blur()
            scope.launch { tapBlurLaunchBlock(model) }
        },
    )
}
