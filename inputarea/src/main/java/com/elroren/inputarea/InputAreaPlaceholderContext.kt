/*
 * Holds the focus state and leading segments passed to placeholder resolution.
 */
package com.elroren.inputarea

public data class InputAreaPlaceholderContext(
    public val focused: Boolean,
    public val leadingSegments: List<InputSegment>
)
