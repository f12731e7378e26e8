/*
 * Immutable snapshot of a podcast detail load, holding its request, resolved task file, result and
 * status.
 */
package com.elroren.feature.podcast

import com.elroren.domain.podcast.PodcastDetail
import com.elroren.domain.task.TaskFile

/**
 * With every default, the state has no request, is not loading and shows no error.
 */
data class PodcastDetailLoadState(
    val request: PodcastDetailLoadRequest? = null,
    val resolvedTaskFile: TaskFile? = null,
    val podcast: PodcastDetail? = null,
    val loading: Boolean = false,
    val errorText: String? = null,
)
