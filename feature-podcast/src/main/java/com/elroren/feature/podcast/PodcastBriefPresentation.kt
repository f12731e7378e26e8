/*
 * Holds the flags that decide whether a podcast brief shows a toggle, is clipped, and which
 * collapse arrow appears.
 */
package com.elroren.feature.podcast

internal data class PodcastBriefPresentation(
    val showToggle: Boolean,
    val clip: Boolean,
    val showCollapsedArrow: Boolean,
    val showExpandedCollapse: Boolean,
)
