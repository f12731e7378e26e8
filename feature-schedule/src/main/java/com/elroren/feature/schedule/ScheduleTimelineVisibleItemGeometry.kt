/*
 * Holds the index, offset and size of one visible item, with an optional key.
 */
package com.elroren.feature.schedule

internal data class ScheduleTimelineVisibleItemGeometry(
    val index: Int,
    val offset: Int,
    val size: Int,
    val key: String? = null,
)
