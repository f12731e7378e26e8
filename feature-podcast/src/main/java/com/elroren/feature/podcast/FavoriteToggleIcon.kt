/*
 * Renders a 24dp star that toggles the podcast file's favorite state, reading and writing
 * MutableState objects owned by the caller. Each recomposition derives the icon, description and
 * tint from favoriteLoading and favoriteStatus, and a tap passes every constructor value to
 * toggleFavorite. That function sets loading, launches the repository call in scope, writes back
 * the returned status and then clears loading. Because the state is shared, each write recomposes
 * the icon to the loader and back. A null status counts as not favorite.
 */
package com.elroren.feature.podcast

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own, so instances built on the same MutableState objects stay in step.
 */
internal class FavoriteToggleIcon(
    private val isSessionShare: Boolean,
    private val effectiveFileUri: String,
    private val favoriteLoading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val favoriteStatus: MutableState<FavoriteFileStatus?>,
    private val favoriteRepository: FavoriteRepository,
    private val effectiveFileName: String,
    private val taskId: String,
    private val title: String,
    private val productTrackingReporterState: State<PodcastProductTrackingReporter>,
    private val trackingContext: PodcastTaskTrackingContext,
) {
    @Composable
    operator fun invoke() {
        // Loading takes priority over the status, so loading=true with isFavorite=true gives
        // loaderCircle rather than starFilled.
        val icon = when {
            favoriteLoading.value -> CozeIcons.loaderCircle
            favoriteStatus.value?.isFavorite == true -> CozeIcons.starFilled
            else -> CozeIcons.star
        }
        // The description and tint ignore loading and follow the last known status, so during a
        // removal the loader is yellow and still carries the remove label.
        val contentDescription = if (favoriteStatus.value?.isFavorite == true) "取消收藏" else "收藏"
        val tint = if (favoriteStatus.value?.isFavorite == true) {
            CozeTokens.Palette.Chromatic.Yellow.yellow3
        } else {
            PodcastPrimaryText
        }
        // The click is disabled while loading, and toggleFavorite checks loading again, so a tap
        // that lands before recomposition is also dropped.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = tint,
            modifier = Modifier
                .size(24.dp)
                .cozeClickable(
                    enabled = !favoriteLoading.value,
                    onClick = {
                        toggleFavorite(
                            isSessionShare,
                            effectiveFileUri,
                            scope,
                            favoriteLoading,
                            favoriteRepository,
                            effectiveFileName,
                            taskId,
                            favoriteStatus,
                            title,
                            productTrackingReporterState,
                            trackingContext,
                        )
                    },
                ),
        )
    }
}

/**
 * Adds or removes the podcast file from favorites, as the status shows it now. A file from a shared
 * session is added as a user upload, any other as the task's file. Taps while loading are ignored;
 * the status takes the repository's answer, and a failure shows its message.
 */
private fun toggleFavorite(
    isSessionShare: Boolean,
    fileUri: String,
    scope: CoroutineScope,
    favoriteLoading: MutableState<Boolean>,
    favoriteRepository: FavoriteRepository,
    fileName: String,
    taskId: String,
    favoriteStatus: MutableState<FavoriteFileStatus?>,
    title: String,
    productTrackingReporterState: State<PodcastProductTrackingReporter>,
    trackingContext: PodcastTaskTrackingContext,
) {
    if (favoriteLoading.value) return
    // Captured before launch, so the request, the event name and the failure message all match the
    // state at tap time.
    val removing = favoriteStatus.value?.isFavorite == true
    // Set before launch, on the tapping thread, so the guard above sees it at once.
    favoriteLoading.value = true
    scope.launch {
        val result = when {
            // Removal is checked first, so isSessionShare only matters when adding, and taskId is
            // passed even for a session-share file.
            removing -> favoriteRepository.deleteFavoriteByUri(fileUri = fileUri, title = fileName, taskId = taskId)
            isSessionShare -> favoriteRepository.addUserUploadedFileFavorite(title = fileName, fileUri = fileUri)
            else -> favoriteRepository.addTaskFileFavorite(title = fileName, fileUri = fileUri, taskId = taskId)
        }
        // The status is replaced only on success; on failure the old status stays, and the icon
        // returns to its pre-tap form once loading clears.
        result.onSuccess { status ->
            favoriteStatus.value = status
            productTrackingReporterState.value.safeReport(
                trackingContext.event(
                    if (removing) "unfavorite" else "favorite",
                    mapOf("component_title" to title),
                ),
            )
        }.onFailure { error ->
            PodcastToastManager.showError(error.message ?: if (removing) "取消收藏失败" else "收藏失败")
        }
        // Runs after either result branch, so a failed result also re-enables the icon.
        favoriteLoading.value = false
    }
}
