package com.elroren.ui.gallery

import androidx.compose.foundation.ScrollState

/**
 * Animates the thread's scroll position to its end.
 */
suspend fun scrollThreadToEndSecond(threadScrollState: ScrollState) {
    // maxValue is read once when called; content that grows during the animation is not followed.
    threadScrollState.animateScrollTo(threadScrollState.maxValue)
}
