package com.elroren.inputarea

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Swallows taps so they do not reach the content underneath.
internal val EmptyTapHandler: suspend PointerInputScope.() -> Unit = {
    // The empty onTap does nothing with the tap it receives.
    detectTapGestures(onTap = {})
}
