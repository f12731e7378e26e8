package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elroren.domain.favorite.FavoriteFileOperationEvent
import com.elroren.ui.components.toast.CozeToast
import com.elroren.ui.components.toast.ToastAction
import com.elroren.ui.components.toast.ToastVariant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

/** Opens the favorites list through the file transfer navigation bridge. */
internal class FileTransferNavigationRef(
    private val navigation: FileTransferNavigationBridge,
) : () -> Unit {
    override fun invoke() = navigation.openFavorites()
}

/**
 * Shows one toast for the favorite operations of files and media: progress while any item is
 * processing, then the batch result with a link to the favorites. Nothing shows on a blank or login
 * route or while a file transfer toast or panel is up.
 */
@Composable
internal fun GlobalFavoriteToastHost(
    fileEvents: Flow<FavoriteFileOperationEvent>,
    mediaEvents: Flow<FavoriteFileOperationEvent>,
    currentRoute: String,
    transferOverlayVisible: Boolean,
    fileTransferNavigation: () -> Unit,
    productEventReporter: (String, Map<String, String>) -> Unit,
) {
    val tracker = remember { GlobalFavoriteToastTracker() }
    var snapshot by remember { mutableStateOf<GlobalFavoriteToastSnapshot?>(null) }
    LaunchedEffect(fileEvents, mediaEvents, tracker) {
        merge(fileEvents, mediaEvents).collect { event -> snapshot = tracker.update(event) }
    }
    val suppressed = currentRoute.isBlank() || currentRoute.isCozeAuthenticationRoute() || transferOverlayVisible
    val shown = snapshot?.takeUnless { suppressed } ?: return
    val completed = shown.status == GlobalFavoriteToastStatus.Completed
    CozeToast(
        visible = true,
        message = shown.message,
        variant = if (completed) ToastVariant.Success else ToastVariant.Progress,
        progress = shown.progress,
        action = ToastAction(
            label = "查看",
            onClick = {
                snapshot = null
                tracker.clearCompletedBatch()
                fileTransferNavigation()
            },
        ).takeIf { completed },
        onDismiss = {
            if (completed) {
                tracker.clearCompletedBatch()
                snapshot = null
            }
        },
    )
}
