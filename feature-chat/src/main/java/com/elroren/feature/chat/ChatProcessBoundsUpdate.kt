/*
 * Keeps a floating element's stored transform in step with its bounds: the first call only sets an
 * initial transform, and each later call remaps the stored transform from the last recorded bounds
 * into the new ones.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState

internal fun syncFloatTransform(
    currentTransform: ChatProcessFloatCoord,
    floatBounds: ChatProcessFloatBounds,
    previousBounds: MutableState<ChatProcessFloatBounds?>,
    floatSize: MutableState<ChatProcessFloatSize?>,
    floatTransform: MutableState<ChatProcessFloatCoord?>
) {
    val previous = previousBounds.value
    if (previous != null) {
        // Bounds changed: carry the current transform over into the new bounds
        floatTransform.value = chatProcessBoundsChangedTransform(
            currentTransform,
            floatSize.value ?: ChatProcessFloatSize(0f, 0f),
            previous,
            floatBounds
        )
    } else if (floatTransform.value == null) {
        // With no earlier bounds, an existing transform is kept and only a missing one takes the
        // caller's value.
        floatTransform.value = currentTransform
    }
    // Recorded on every call so the next call remaps from these bounds.
    previousBounds.value = floatBounds
}
