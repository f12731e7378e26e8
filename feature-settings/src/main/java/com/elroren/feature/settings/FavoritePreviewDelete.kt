/*
 * Deletes one favorite through the repository and updates the preview screen's state around the
 * call. The deleting flag is raised while the call runs. On success the function reports an
 * analytics event, shows a toast, clears the pending delete target and navigates back. On failure
 * it only shows an error toast, preferring the error's own message.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun deleteFavoritePreview(
    repository: FavoriteRepository,
    item: FavoritePreviewData,
    deleting: MutableState<Boolean>,
    reporter: FavoritePreviewProductTrackingReporter,
    onBack: () -> Unit,
    deleteTarget: MutableState<FavoritePreviewData?>,
) {
    deleting.value = true
    repository.deleteFavorite(item.favoriteId)
        .onSuccess {
            reporter.reportSafely(
                event = "collection_manage_action",
                properties = favoritePreviewDeleteProperties(
                    favoriteId = item.favoriteId,
                    // Falls back to the content URI when no related URI is set
                    fileUri = item.relatedUri.orEmpty().ifBlank { item.contentUri.orEmpty() },
                ),
            )
            CozeToastManager.showText("已删除")
            deleteTarget.value = null
            onBack()
        }
        .onFailure { throwable ->
            CozeToastManager.showError(throwable.message ?: "删除收藏失败")
        }
    deleting.value = false
}
