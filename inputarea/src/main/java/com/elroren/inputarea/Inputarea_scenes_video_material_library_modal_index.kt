/*
 * Shows a full-height panel for browsing a material library and picking items to quote into a
 * conversation. A controller, kept per data source, owns the list, paging, selection, loading and
 * error state, and exposes it as a flow that the panel collects. The panel's open flag and the
 * conversation id drive loading and clearing. Tab taps and paging call suspend controller methods
 * in a scope tied to this composable. Confirming hands the selected materials to the caller and
 * then closes the panel.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.tabs.TabItem
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.launch

@Composable
fun MaterialLibraryModal(
    isOpen: Boolean,
    options: MaterialLibraryPluginOptions,
    onClose: () -> Unit,
    onConfirm: (List<VideoProductionMaterial>) -> Unit,
) {
    // The remember key means a new controller, with fresh state, is built only when
    // options.dataSource changes; a new options object with the same data source keeps the current
    // one.
    val controller = remember(options.dataSource) { MaterialLibraryModalController(options.dataSource) }
    val state by controller.state.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    // This is read on every recomposition and is null when no getConversationId lambda is given; a
    // changed value restarts the effect below even while the panel stays open.
    val conversationId = options.getConversationId?.invoke()

    // Reload when the panel opens or the conversation changes; clear state when it closes.
    LaunchedEffect(isOpen, conversationId) {
        if (isOpen) {
            controller.open()
        } else {
            controller.reset()
        }
    }

    // Dismissing resets the controller at once instead of waiting for the parent to set isOpen to
    // false, which then resets it a second time through the effect above.
    DetachedInputAreaPanel(
        open = isOpen,
        onDismiss = {
            controller.reset()
            onClose()
        },
        title = "选择文件",
        heightFractions = listOf(0.98f),
        cornerRadius = 12.dp,
        backgroundColor = CozeTheme.colorScheme.bg2,
        contentPadding = PaddingValues(0.dp),
        imePadding = false,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Source and category changes run in rememberCoroutineScope, so a pending load is
                // cancelled if this composable leaves composition.
                MaterialSourceTabs(
                    tab = state.sourceTab,
                    onSelect = { sourceTab -> coroutineScope.launch { controller.changeSource(sourceTab) } },
                )
                Box(modifier = Modifier.padding(top = 16.dp)) {
                    AssetTabs(
                        value = state.activeTab,
                        onValueChange = { category -> coroutineScope.launch { controller.changeCategory(category) } },
                    )
                }
                // With a selection, the bottom padding matches the confirm bar's height of 12 + 38
                // + 36 = 86dp, so the last grid row is not hidden beneath it.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            top = 12.dp,
                            bottom = if (state.selectedIds.isEmpty()) 20.dp else 86.dp,
                        ),
                ) {
                    val loading = state.loading
                    val error = state.error
                    // Branch order matters: a first load with no items draws nothing here because
                    // the overlay below covers the area, and an error is shown only while the list
                    // is empty, so a failed later page keeps the grid visible.
                    when {
                        loading && state.materials.isEmpty() -> Unit
                        error != null && state.materials.isEmpty() -> {
                            // Tapping the error text retries through refresh, while the empty-list
                            // message has a no-op click.
                            EmptyMaterials(message = error, onClick = { coroutineScope.launch { controller.refresh() } })
                        }
                        state.materials.isEmpty() -> EmptyMaterials(message = "暂无素材", onClick = {})
                        else -> {
                            // Loading the next page is launched as a coroutine, but toggling
                            // selection is called directly, so it must not suspend.
                            MaterialGrid(
                                materials = state.materials,
                                selectedIds = state.selectedIds,
                                gridState = gridState,
                                hasNextPage = state.hasMore,
                                isFetchingNextPage = state.loadingMore,
                                onLoadMore = { coroutineScope.launch { controller.loadMore() } },
                                onToggleSelect = { controller.toggle(it) },
                                onItemClick = { material ->
                                    if (material.typeCategory == AssetResourceType.Document && material.isCvp()) {
                                        // Documents whose file name or display name ends in .cvp
                                        // get a toast here instead of the detail view.
                                        InputAreaToast.info("暂不支持浏览，请在对话区查看")
                                    } else {
                                        // The detail opener receives a callback that clones this
                                        // material into personal assets; whether and when it runs
                                        // is decided by onOpenMaterialDetail.
                                        options.onOpenMaterialDetail(material) {
                                            controller.cloneToPersonalAsset(material)
                                        }
                                    }
                                },
                            )
                        }
                    }
                }
            }

            // This uses the same condition as the first branch above, so the skeleton sits on a
            // translucent cover exactly while that branch leaves the list area blank.
            if (state.loading && state.materials.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(CozeTheme.colorScheme.bg1.copy(alpha = 0.8f)),
                    contentAlignment = Alignment.Center,
                ) {
                    LoadingMaterials()
                }
            }

            // The confirm bar appears only when at least one item is selected, in step with the
            // larger bottom padding given to the list.
            if (state.selectedIds.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(CozeTheme.colorScheme.bg1.copy(alpha = 0.95f))
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 36.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The controller's consumeSelection result goes to onConfirm before onClose is
                    // called.
                    Button(
                        onClick = {
                            onConfirm(controller.consumeSelection())
                            onClose()
                        },
                        modifier = Modifier.height(38.dp),
                        elevation = null,
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = CozeTheme.colorScheme.text1,
                            contentColor = CozeTheme.colorScheme.bg1,
                        ),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                    ) {
                        // The count comes from state.selectedIds, so three selected items show
                        // (3).
                        Text(
                            "引用到对话 (${state.selectedIds.size})",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun EmptyMaterials(message: String, onClick: () -> Unit) {
    // The whole area is clickable, not just the text, so a retry tap can land anywhere in the
    // empty space.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopCenter,
    ) {
        Text(
            message,
            modifier = Modifier.padding(top = 80.dp),
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
        )
    }
}

@Composable
private fun MaterialSourceTabs(tab: MaterialSourceTab, onSelect: (MaterialSourceTab) -> Unit) {
    // Tab keys are enum constant names; the change handler maps a key back by name and ignores any
    // key that matches no constant.
    CozeTabs(
        items = MaterialSourceTab.entries.map { TabItem(it.name, it.label) },
        value = tab.name,
        onValueChange = { selected ->
            MaterialSourceTab.entries.firstOrNull { it.name == selected }?.let(onSelect)
        },
        variant = TabVariant.Capsule,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 4.dp),
        contentColorNotSelected = CozeTheme.colorScheme.text3,
        fontWeightSelected = FontWeight.Normal,
    )
}

@Composable
private fun LoadingMaterials() {
    // The test tag lets UI tests find the skeleton while the first page loads.
    PageLoadingSkeleton(
        layout = PageLoadingSkeletonLayout.List,
        description = "素材列表加载中",
        testTag = "material-library-loading-skeleton",
    )
}

// True when either the file name or the display name has a ".cvp" extension.
private fun VideoProductionMaterial.isCvp(): Boolean =
    fileName.substringAfterLast('.', "").equals("cvp", true) ||
        name.substringAfterLast('.', "").equals("cvp", true)
