/*
 * Snapshot of loaded completed tasks, the next-page cursor, and whether more exist.
 */
package com.elroren.feature.settings

import com.elroren.domain.process.BackgroundProcessTask

internal data class ProcessCompletedListState(
    val tasks: List<BackgroundProcessTask>,
    val cursor: String?,
    val hasMore: Boolean,
)
