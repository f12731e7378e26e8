/*
 * Keeps one file's favorite flag and count in sync with a repository and publishes them as a
 * read-only StateFlow. load fetches the status, while toggle flips the flag and count at once,
 * calls delete or add, and then replaces the state with the server's answer. Both public calls
 * share one Mutex through tryLock, so an overlapping call gets a failure instead of waiting.
 * loadLocked must run only while that lock is held. Each server status passes through toState,
 * which clamps the count and marks the state loaded.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

class ShareProductFavoriteController(
    private val repository: FavoriteRepository,
    private val target: ShareProductFavoriteTarget,
) {
    /**
     * All writes to this happen inside load or toggle while requestMutex is held.
     */
    private val mutableState = MutableStateFlow(ShareProductFavoriteState())
    private val requestMutex = Mutex()

    val state: StateFlow<ShareProductFavoriteState> = mutableState.asStateFlow()

    suspend fun load(): Result<FavoriteFileStatus> {
        // Only one favorite request may run at a time; a concurrent call fails immediately.
        if (!requestMutex.tryLock()) {
            return Result.failure(IllegalStateException("收藏请求处理中"))
        }
        try {
            // The finally block releases the lock even if the repository call throws.
            return loadLocked()
        } finally {
            requestMutex.unlock()
        }
    }

    suspend fun toggle(): Result<FavoriteFileStatus> {
        // This is the same guard as in load, so load and toggle also exclude each other.
        if (!requestMutex.tryLock()) {
            return Result.failure(IllegalStateException("收藏请求处理中"))
        }
        try {
            val current = mutableState.value
            // With no known status there is nothing to flip, so this only fetches the status and
            // leaves the favorite unchanged.
            if (!current.isLoaded) return loadLocked()

            // Optimistic update before the server confirms the change.
            val optimisticIsFavorite = !current.isFavorite
            // For example, favorited with count 3 gives 2, favorited with count 0 stays 0, and not
            // favorited with count 3 gives 4.
            val optimisticCount = if (current.isFavorite) {
                (current.count - 1).coerceAtLeast(0)
            } else {
                current.count + 1
            }
            mutableState.value = current.copy(
                isFavorite = optimisticIsFavorite,
                count = optimisticCount,
                isLoading = true,
                errorMessage = null,
            )

            // This branches on the pre-toggle value in current, not on the optimistic one.
            val result = if (current.isFavorite) {
                repository.deleteFavoriteByUri(
                    fileUri = target.fileUri,
                    title = target.title,
                    taskId = target.taskId,
                )
            } else {
                repository.addTaskFileFavorite(
                    title = target.title,
                    fileUri = target.fileUri,
                    taskId = target.taskId,
                )
            }
            // On success the server's status overwrites the optimistic flag and count.
            result.onSuccess { status ->
                applyServerStatus(status)
            }.onFailure { error ->
                // Re-sync with the server after a failed mutation.
                val fallback = repository.getFileFavoriteStatus(target.fileUri)
                // The mutation's error text is preferred over the fixed per-action message.
                fallback.onSuccess { status ->
                    mutableState.value = status.toState(
                        errorMessage = error.message ?: mutationFailureMessage(current.isFavorite),
                    )
                }.onFailure {
                    // If the re-fetch also fails, the pre-toggle snapshot is restored, which
                    // undoes the optimistic change.
                    mutableState.value = current.copy(
                        isLoading = false,
                        errorMessage = error.message ?: mutationFailureMessage(current.isFavorite),
                    )
                }
            }
            // The caller gets the mutation result, so a failure is reported even when the re-fetch
            // succeeded.
            return result
        } finally {
            requestMutex.unlock()
        }
    }

    private suspend fun loadLocked(): Result<FavoriteFileStatus> {
        mutableState.value = mutableState.value.copy(
            isLoading = true,
            errorMessage = null,
        )
        // While this runs, the previous count and flag stay visible with isLoading set.
        val result = repository.getFileFavoriteStatus(target.fileUri)
        // On failure isLoaded is cleared, so the next toggle reloads instead of flipping stale
        // values.
        result.onSuccess { status ->
            applyServerStatus(status)
        }.onFailure { error ->
            mutableState.value = mutableState.value.copy(
                isLoading = false,
                isLoaded = false,
                errorMessage = error.message ?: "收藏状态加载失败",
            )
        }
        return result
    }

    private fun applyServerStatus(status: FavoriteFileStatus) {
        mutableState.value = status.toState()
    }

    /**
     * The errorMessage parameter lets the failure path show an error beside fresh server values.
     */
    private fun FavoriteFileStatus.toState(errorMessage: String? = null): ShareProductFavoriteState {
        return ShareProductFavoriteState(
            count = count.coerceAtLeast(0),
            isFavorite = isFavorite,
            isLoading = false,
            isLoaded = true,
            errorMessage = errorMessage,
        )
    }

    /**
     * Chooses the message by the attempted action: true means the removal failed.
     */
    private fun mutationFailureMessage(wasFavorite: Boolean): String {
        return if (wasFavorite) "取消收藏失败" else "收藏失败"
    }
}
