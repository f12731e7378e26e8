/*
 * Layout callback that ignores the coordinates and calls the snapshot's projected-message
 * callback, if one is set.
 */
package com.elroren.feature.chat

import androidx.compose.ui.layout.LayoutCoordinates

private class ProjectedMessageLayoutListener(
    private val snapshot: ChatMessageLazyContentSnapshot
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        snapshot.onProjectedMessageLaidOut?.invoke()
    }
}
