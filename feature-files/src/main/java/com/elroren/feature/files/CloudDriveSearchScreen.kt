/*
 * Builds the drive search page around its own CloudDriveStore, which is remembered per repository
 * set and scope and disposed when the page leaves composition. The page collects the store's state
 * for rendering. It dispatches Visible once per store and routes effects to the caller's
 * callbacks. The latest callbacks are read through updated state holders, so recomposition does
 * not restart effect collection.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.FileBrowseModeRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * The drive's search page: the drive content with searchPage set, its field focused; clearing the
 * query or the empty result's button leaves through onBack. A found file opens through onFileOpen;
 * a download goes to onFileDownload with the file's name and url. The drive's effects reach the
 * callbacks through CloudDriveCallbackEffectCollector; content draws over the page.
 */
@Composable
fun CloudDriveSearchScreen(
    repository: CloudDriveRepository,
    fileBrowseModeRepository: FileBrowseModeRepository?,
    favoriteRepository: FavoriteRepository?,
    onBack: () -> Unit,
    onFileOpen: (DriveItem.File) -> Unit,
    onFileDownload: (String, String) -> Unit,
    fileTransferRepository: FileTransferRepository? = null,
    diagnostics: CloudDriveDiagnostics = CloudDriveDiagnostics(),
    logInfo: (String) -> Unit = {},
    logWarn: (String) -> Unit = {},
    onOpenTransferList: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    // Leaving composition cancels this scope, and the store's SupervisorJob is its child, so every
    // store coroutine stops as well.
    val scope = rememberCoroutineScope()
    // Changing any repository or the scope builds a new store. diagnostics is not a key, so a new
    // diagnostics value keeps the existing store.
    val storeOwner = remember(repository, fileBrowseModeRepository, favoriteRepository, fileTransferRepository, scope) {
        FeatureStoreOwner(
            CloudDriveStore(
                scope,
                DefaultCloudDriveActor(repository, favoriteRepository, fileBrowseModeRepository),
                fileTransferRepository,
                diagnostics = diagnostics,
            ),
        )
    }
    // Keyed on the owner, so a replaced store is disposed as soon as its successor is built.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.dispose() }
    }
    val store = storeOwner.store
    // Collection pauses while the lifecycle is below STARTED.
    val state by store.state.collectAsStateWithLifecycle()
    // The effect collector outlives recompositions, so it reads callbacks through these holders to
    // see the newest lambdas without restarting collection.
    val currentOnBack = rememberUpdatedState(onBack)
    val currentOnOpenTransferList = rememberUpdatedState(onOpenTransferList)
    val currentOnOpenDriveFile = rememberUpdatedState<(DriveItem.File) -> Unit> { file ->
        logInfo("cloud drive search opens ${file.name}")
        onFileOpen(file)
    }
    // The search page offers no upload, so a pick returns nothing.
    val currentPickDriveFiles = rememberUpdatedState<suspend (Boolean) -> List<com.elroren.domain.file.DriveUploadFile>> { emptyList() }
    val currentShowError = rememberUpdatedState<(String) -> Unit> { message ->
        logWarn("cloud drive search: $message")
        CozeToastManager.showError(message = message)
    }
    // A null url raises an IllegalStateException carrying this message inside the suspend
    // callback.
    val currentDownloadFile = rememberUpdatedState<suspend (String, String?) -> Unit> { name, url ->
        onFileDownload(name, url ?: error("下载地址为空"))
    }
    val currentShowFeedback = rememberUpdatedState<(String) -> Unit> { CozeToastManager.showText(message = it) }
    // Keyed on the store, so a new store gets its own Visible and collector. Effects emitted
    // before collection starts wait in the store's unlimited channel.
    LaunchedEffect(store) {
        // Visible loads immediately when the browse mode is hydrated. Otherwise it only shows
        // loading until hydration starts the load.
        store.dispatch(CloudDriveIntent.Visible)
        // This suspends until the store closes its effect channel or the effect is cancelled.
        store.effects.collect(
            CloudDriveCallbackEffectCollector(
                currentOnBack,
                currentOnOpenTransferList,
                currentOnOpenDriveFile,
                currentPickDriveFiles,
                store,
                currentShowError,
                currentDownloadFile,
                currentShowFeedback,
            ),
        )
    }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeStatusBarsPadding()
                    .height(48.dp)
                    .padding(horizontal = CozeTokens.Spacing.s4),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The icon calls onBack directly rather than dispatching Back, so the store's
                // order of closing the overlay, leaving selection and popping a level is skipped.
                Icon(
                    imageVector = CozeIcons.chevronLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp).cozeClickable(onClick = onBack),
                )
            }
            CloudDriveContent(
                state = state,
                dispatch = store::dispatch,
                showStorage = false,
                searchPage = true,
                onExitSearch = onBack,
            )
        }
        // Drawn last inside the Box, so it sits above the column.
        content()
    }
}
