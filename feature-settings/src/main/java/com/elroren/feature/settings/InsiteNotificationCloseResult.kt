/*
 * Carries coroutine Jobs and a set of retry notice ids; both default to empty.
 */
package com.elroren.feature.settings

import kotlinx.coroutines.Job

internal data class InsiteNotificationCloseResult(
    val tasks: List<Job> = emptyList(),
    val retryNoticeIds: Set<String> = emptySet(),
)
