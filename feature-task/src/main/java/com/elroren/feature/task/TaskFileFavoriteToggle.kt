/*
 * Toggles a task file's favorite state through the repository, stores the returned status in the
 * shared state, shows a toast, and clears the caller's loading flag.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.task.TaskFile

private suspend fun toggleTaskFileFavorite(
    repository: FavoriteRepository,
    file: TaskFile,
    userUpload: Boolean,
    favorite: MutableState<Boolean?>,
    onDismiss: () -> Unit,
    loading: MutableState<Boolean>,
) {
    // A null favorite state counts as not favorited, so it adds a favorite rather than deleting
    // one.
    val result = if (favorite.value == true) {
        repository.deleteFavoriteByUri(file.uri, file.name)
    } else {
        if (userUpload) {
            repository.addUserUploadedFileFavorite(file.name, file.uri)
        } else {
            repository.addTaskFileFavorite(file.name, file.uri)
        }
    }
    result
        .onSuccess { status ->
            favorite.value = status.isFavorite
            onDismiss()
            TaskToastManager.showText(if (status.isFavorite) "已收藏" else "已取消收藏")
        }
        .onFailure { error ->
            TaskToastManager.showError(error.message ?: "收藏操作失败")
        }
    // Cleared after either outcome, while onDismiss runs only on success.
    loading.value = false
}
