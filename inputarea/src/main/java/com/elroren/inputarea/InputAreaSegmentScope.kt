/*
 * Handed to a segment's content composable, with the model and whether the segment may be removed.
 */
package com.elroren.inputarea

data class InputAreaSegmentScope(
    val model: InputAreaModel,
    val removable: Boolean,
)
