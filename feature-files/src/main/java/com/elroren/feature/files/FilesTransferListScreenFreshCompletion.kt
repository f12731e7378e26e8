package com.elroren.feature.files

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// Keeps a finished task marked as freshly completed for one second.
internal suspend fun removeFreshCompletion(
    id: String,
    freshCompletionJobs: MutableMap<String, Job>,
    state: MutableState<Set<String>>,
) {
    // If cancelled during this delay, the id stays marked and its job remains.
    delay(1_000)
    state.value = state.value - id
    freshCompletionJobs.remove(id)
}
