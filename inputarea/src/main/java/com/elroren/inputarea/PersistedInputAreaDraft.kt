/*
 * Draft content as two segment lists, leading and body, both empty by default.
 */
package com.elroren.inputarea

data class PersistedInputAreaDraft(
    val leadingSegments: List<InputSegment> = emptyList(),
    val bodySegments: List<InputSegment> = emptyList(),
)
