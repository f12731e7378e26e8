package com.elroren.inputarea

/**
 * Private to this file; pairs an offset with a segment.
 */
internal data class PluginAnchor(
    val offset: Int,
    val segment: InputSegment,
)
