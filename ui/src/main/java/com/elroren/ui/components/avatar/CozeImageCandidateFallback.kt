/*
 * Steps through a non-empty URL list one failure at a time, tagging each candidate with a
 * generation so that callbacks from an earlier candidate can be told apart. Once a load succeeds
 * or the last URL fails, the fallback is completed and rejects every later event.
 */
package com.elroren.ui.components.avatar

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class CozeImageCandidateFallback(
    private val urls: List<String>
) {
    init {
        require(urls.isNotEmpty()) {
            "At least one image URL is required"
        }
    }

    /**
     * These are Compose state, so composables reading currentCandidate recompose when a failure
     * advances it.
     */
    private var index by mutableIntStateOf(0)
    private var generation by mutableIntStateOf(0)
    private var completed by mutableStateOf(false)

    val currentCandidate: CozeImageCandidate
        get() = CozeImageCandidate(urls[index], generation)

    fun onFailure(candidateGeneration: Int): CozeImageCandidateFailure {
        // A late callback from an older generation, or one after completion, changes nothing.
        if (!isActive(candidateGeneration)) return CozeImageCandidateFailure.Ignored
        if (index == urls.lastIndex) {
            completed = true
            return CozeImageCandidateFailure.Exhausted
        }

        index += 1
        // Bumping the generation makes the previous URL's callbacks stale. For urls [a, b],
        // failing generation 0 gives Retry(b, 1), and then failing generation 1 gives Exhausted.
        generation += 1
        return CozeImageCandidateFailure.Retry(currentCandidate)
    }

    /**
     * Returns true only for the active candidate, so the first matching success wins.
     */
    fun onSuccess(candidateGeneration: Int): Boolean {
        if (!isActive(candidateGeneration)) return false
        completed = true
        return true
    }

    fun isActive(candidateGeneration: Int): Boolean =
        !completed && candidateGeneration == generation
}
