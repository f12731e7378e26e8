/*
 * Value-compared snapshot of transcript list scrolling: whether it is moving, the item count, the
 * last visible item's index and end offset, and the viewport's end offset and trailing padding.
 */
package com.elroren.feature.listening

internal data class ListeningTranscriptScrollObservation(
    val scrolling: Boolean,
    val totalItemsCount: Int,
    val lastVisibleItemIndex: Int?,
    val lastVisibleItemEndOffset: Int?,
    val viewportEndOffset: Int,
    val afterContentPadding: Int,
)
