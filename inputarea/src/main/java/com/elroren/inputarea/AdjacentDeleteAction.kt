/*
 * Removes the adjacent segment from the editor by its id, then emits a segment.remove event
 * carrying it.
 */
package com.elroren.inputarea

suspend fun removeAdjacentSegment(
    model: InputAreaModel,
    adjacent: AdjacentInputSegment
) {
    model.editor.removeSegment(adjacent.segment.id)
    model.emit(
        "segment.remove",
        SegmentRemovePayload(
            segment = adjacent.segment
        )
    )
}
