/*
 * Wraps content in a box that, while active, scrolls itself into view and then calls `onLocated`.
 * The requester is attached only while active, and the effect restarts whenever `active` changes.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ChatMessageTargetAnchor(
    active: Boolean,
    onLocated: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val requester = remember { BringIntoViewRequester() }
    // Keeps the latest callback, so a new lambda from recomposition does not restart the effect.
    val currentOnLocated by rememberUpdatedState(onLocated)
    Box(
        modifier = if (active) modifier.bringIntoViewRequester(requester) else modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
    LaunchedEffect(active) {
        if (active) {
            // Wait two frames so the anchor is laid out before scrolling to it.
            withFrameNanos { }
            withFrameNanos { }
            // Suspends until the scroll finishes, so `onLocated` runs only after it. Both are
            // skipped if `active` turns false and cancels the effect.
            requester.bringIntoView()
            currentOnLocated()
        }
    }
}
