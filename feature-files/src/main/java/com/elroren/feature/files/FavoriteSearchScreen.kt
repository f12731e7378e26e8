package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens

private const val FavoriteSearchEmptyImageAsset =
    "file:///android_asset/static/image/empty.68b1b472.png"

private const val CASE_MAPPING_RANGE_WIDTH = 4

private const val CASE_MAPPING_SINGLE_WIDTH = 2

private val favoriteSearchCardLayoutSpec = FavoriteSearchCardLayoutSpec(
    maxWidth = 188.dp,
    previewSize = 144.dp,
    actionBarHeight = 44.dp,
    padding = CozeTokens.Spacing.s4,
    gap = CozeTokens.Spacing.s3,
    textGap = CozeTokens.Spacing.s2,
    actionGap = CozeTokens.Spacing.s2,
    actionTouchSize = 20.dp,
    titleMaxLines = 2,
    summaryMaxLines = 2,
)

private val favoriteSearchTagStyleSpec = FavoriteSearchTagStyleSpec(
    horizontalPadding = CozeTokens.Spacing.s1,
    height = 20.dp,
    contentGap = CozeTokens.Spacing.s1,
    iconSize = 2.dp,
    radius = CozeTokens.Radius.roundedTag,
    typographyToken = CozeTokens.Typography.xs12,
)

@Composable
fun FavoriteSearchScreen(
    favoriteRepository: FavoriteRepository,
    fileTransferRepository: FileTransferRepository,
    onOpenPreview: (String) -> Unit,
    onBack: () -> Unit,
    showFeedback: ((String) -> Unit)? = CozeToastManager::showText,
    showError: ((String) -> Unit)? = CozeToastManager::showError,
    reporter: FavoriteProductTrackingReporter = noopFavoriteProductTrackingReporter,
    content: @Composable () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // Holding the callbacks in updated state lets the effect collector below call the latest
    // lambdas without restarting collection and missing effects.
    val currentOnOpenPreview = rememberUpdatedState(onOpenPreview)
    val currentShowFeedback = rememberUpdatedState(showFeedback)
    val currentShowError = rememberUpdatedState(showError)
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // A new store is built only when a repository, the scope or the reporter changes. Callbacks
    // are deliberately not keys, so passing fresh lambdas on recomposition does not reset search
    // state.
    val storeOwner = remember(favoriteRepository, fileTransferRepository, scope, reporter) {
        FeatureStoreOwner(
            FavoriteSearchStore(
                scope = scope,
                actor = DefaultFavoriteSearchActor(favoriteRepository, fileTransferRepository),
                reporter = reporter,
            ),
        )
    }
    // Disposes the store when this composable leaves composition or when the keys above swap in a
    // new owner, so the old store is not left running.
    DisposableEffect(storeOwner) {
        onDispose {
            storeOwner.dispose()
        }
    }
    val store = storeOwner.store
    val state by store.state.collectAsStateWithLifecycle()
    // Collection is tied to the store instance and restarts only when a new store replaces it.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                is FavoriteSearchEffect.HideKeyboard -> {
                    // The keyboard controller can be null, so focus is cleared first and does not
                    // depend on it.
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
                is FavoriteSearchEffect.OpenPreview -> currentOnOpenPreview.value(effect.id)
                is FavoriteSearchEffect.ShowFeedback -> currentShowFeedback.value?.invoke(effect.message)
                is FavoriteSearchEffect.ShowError -> currentShowError.value?.invoke(effect.message)
            }
        }
    }
    // Forced clearing drops focus from the query field even if it would not give it up, so typing
    // stops while items are being selected.
    LaunchedEffect(state.isMultiSelect) {
        if (state.isMultiSelect) {
            focusManager.clearFocus(force = true)
        }
    }
    // Each target is looked up in the current results. If no result carries that id, for example
    // after it leaves the list, its overlay is simply not drawn.
    val actionTarget = state.results.firstOrNull { it.id == state.actionTargetId }
    val deleteTarget = state.results.firstOrNull { it.id == state.deleteTargetId }
    val tagTarget = state.results.firstOrNull { it.id == state.tagEditTargetId }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getFavoriteSearchPageBackground()),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FavoriteSearchHeader(
                query = state.query,
                onQueryChange = { store.send(FavoriteSearchIntent.UpdateQuery(it)) },
                onBack = onBack,
            )

            // A query of only whitespace counts as blank and shows the initial empty view rather
            // than results.
            if (state.query.isBlank()) {
                // The weight makes the empty view and the results fill the height left below the
                // header.
                FavoriteSearchInitialEmpty(modifier = Modifier.weight(1f))
            } else {
                FavoriteSearchResults(
                    query = state.query,
                    loading = state.isLoading,
                    loadingMore = state.isLoadingMore,
                    errorMessage = state.errorMessage,
                    results = state.results,
                    hasMore = state.hasMore,
                    multiSelect = state.isMultiSelect,
                    selectedIds = state.selectedIds,
                    onRetry = { store.send(FavoriteSearchIntent.Retry) },
                    onOpenResult = { result ->
                        if (state.isMultiSelect) {
                            // The click is reported with the mode at tap time, before the intent
                            // can change that mode.
                            reporter.reportSearchFavoriteSelectItem(result.rawFavorite)
                        } else {
                            reporter.reportSearchFavoriteClickItem(result.rawFavorite)
                        }
                        store.send(FavoriteSearchIntent.OpenResult(result))
                    },
                    onLongPressResult = { result ->
                        store.send(FavoriteSearchIntent.LongPressResult(result))
                    },
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // Later children of the Box draw on top. The toolbar sits over the list, the delete
        // dialogs over the sheet and tag panel, and the content slot over everything.
        if (state.isMultiSelect) {
            FavoriteMultiSelectToolbar(
                selectedCount = state.selectedIds.size,
                batchDeleting = state.isBatchDeleting,
                onDelete = { store.send(FavoriteSearchIntent.RequestBatchDelete) },
                onCancel = { store.send(FavoriteSearchIntent.ExitMultiSelect) },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
        if (actionTarget != null) {
            FavoriteSearchActionSheet(
                result = actionTarget,
                onReport = { store.send(FavoriteSearchIntent.ShowReportUnavailable) },
                onEditTag = { store.send(FavoriteSearchIntent.EditTag(actionTarget)) },
                onShare = { store.send(FavoriteSearchIntent.ShareFavorite(actionTarget)) },
                onMultiSelect = { store.send(FavoriteSearchIntent.EnterMultiSelect(actionTarget)) },
                onDelete = { store.send(FavoriteSearchIntent.RequestDelete(actionTarget)) },
            )
        }
        if (tagTarget != null) {
            FavoriteTagSelectionPanel(
                tags = state.tagEditorTags,
                selectedIds = state.tagEditorSelectedIds,
                creating = state.tagEditorCreating,
                onCreate = { store.send(FavoriteSearchIntent.CreateTag(it)) },
                onSave = { name -> store.send(FavoriteSearchIntent.SaveTagSelection(name)) },
                onClose = { store.send(FavoriteSearchIntent.CloseTagEditor) },
            )
        }
        if (deleteTarget != null) {
            FavoriteSearchDeleteConfirm(
                onConfirm = { store.send(FavoriteSearchIntent.ConfirmDelete) },
                onDismiss = { store.send(FavoriteSearchIntent.DismissDeleteConfirm) },
            )
        }
        if (state.confirmBatchDelete) {
            FavoriteSearchBatchDeleteConfirm(
                count = state.selectedIds.size,
                batchDeleting = state.isBatchDeleting,
                onConfirm = { store.send(FavoriteSearchIntent.ConfirmBatchDelete) },
                onDismiss = { store.send(FavoriteSearchIntent.DismissBatchDelete) },
            )
        }
        // Extra overlay slot drawn above the search page.
        content()
    }
}
