/*
 * Shows a near-full-height panel that lets the user browse, page through and select video assets,
 * then hands the selection to onConfirm. AssetLibraryModalController owns the list, tab, paging
 * and selection state, which the panel reads as a collected flow. isOpen drives open or reset on
 * that controller. While open, mutations from a mutation-aware data source are applied to it. A
 * create sheet leads to upload or history flows, whose controllers call controller::refresh so new
 * assets show up in the list.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

@Composable
fun AssetLibraryModal(
    isOpen: Boolean,
    options: AssetLibraryPluginOptions,
    onClose: () -> Unit,
    onConfirm: (List<VideoAsset>) -> Unit,
) {
    // Keyed on the data source instance, so passing a different source builds a new controller and
    // drops loaded assets and selection.
    val controller = remember(options.dataSource) {
        AssetLibraryModalController(options.dataSource)
    }
    val state by controller.state.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    // 新建按钮的 ActionSheet 中转状态。
    var actionSheetOpen by remember { mutableStateOf(false) }
    // Keyed on controller so onCreated always refreshes the controller currently in use.
    val uploadController = remember(options.dataSource, controller) {
        AssetUploadController(
            dataSource = options.dataSource,
            onCreated = controller::refresh,
            track = options.track,
        )
    }
    val historyController = remember(options.dataSource, controller, options.track) {
        HistoryMaterialsController(
            dataSource = options.dataSource,
            track = options.track,
            refreshAssets = controller::refresh,
        )
    }

    // Also runs on first composition, so a panel that starts closed calls reset before it is ever
    // opened.
    LaunchedEffect(isOpen) {
        if (isOpen) controller.open() else controller.reset()
    }
    // Restarts whenever isOpen or the source changes, which cancels the running collect; closing
    // the panel therefore stops mutation updates.
    LaunchedEffect(isOpen, options.dataSource) {
        val source = options.dataSource as? MutationAwareAssetLibraryDataSource
        if (!isOpen || source == null) return@LaunchedEffect
        source.mutations.collect(controller::applyMutation)
    }

    DetachedInputAreaPanel(
        open = isOpen,
        onDismiss = {
            controller.reset()
            onClose()
        },
        title = "个人资产",
        heightFractions = listOf(0.98f),
        cornerRadius = 12.dp,
        backgroundColor = CozeTheme.colorScheme.bg2,
        contentPadding = PaddingValues(0.dp),
        dismissOnScrimClick = false,
    ) {
        AssetLibraryPanelContent(
            assets = state.assets,
            isLoading = state.loading,
            activeTab = state.activeTab,
            onTabChange = { category ->
                coroutineScope.launch { controller.changeTab(category) }
            },
            selectedIds = state.selectedIds,
            onToggleSelect = controller::toggle,
            onItemClick = { asset ->
                handleAssetItemClick(asset, options.onOpenAssetDetail)
            },
            onCreateNew = { actionSheetOpen = true },
            onConfirm = {
                onConfirm(controller.consumeSelection())
                onClose()
            },
            gridState = gridState,
            hasMore = state.hasMore,
            isLoadingMore = state.loadingMore,
            onLoadMore = {
                coroutineScope.launch { controller.loadMore() }
            },
        )
    }

    CreateAssetActionSheet(
        isOpen = actionSheetOpen,
        onOpenChange = { actionSheetOpen = it },
        onUploadLocal = {
            actionSheetOpen = false
            coroutineScope.launch { uploadController.pickLocalFiles() }
        },
        onHistoryMaterial = {
            actionSheetOpen = false
            coroutineScope.launch {
                historyController.open()
            }
        },
        track = options.track,
    )
    // Both modals render beside the panel and appear based on their controllers' own state.
    AssetCreateModals(controller = uploadController)
    HistoryMaterialsModal(controller = historyController)
}
