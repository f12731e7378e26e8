/*
 * Builds the history-materials picker sheet and the analytics event used when creating assets from
 * past materials. HistoryMaterialsModal reads one state object from HistoryMaterialsController and
 * renders exactly one of three bodies: a loading skeleton, an error message or the selectable
 * list. Taps flow back to the controller. Toggling a row changes the selected ids, picking a scope
 * reloads through selectScope, and the bottom button calls confirm. selectScope and confirm run in
 * a coroutine scope tied to the composition.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

/**
 * Builds a tracking event whose asset type comes from the material's category. The component,
 * title and upload source fields are fixed strings, and only the action varies per call.
 */
internal fun VideoProductionMaterial.historyTracking(action: String): AssetLibraryTrackingEvent {
    // The tag category wins over the resource type. A material tagged Scene with an Image type is
    // reported as "scene".
    val category = when (tagCategory) {
        AssetTagCategory.Role -> "role"
        AssetTagCategory.Scene -> "scene"
        AssetTagCategory.Item -> "object"
        else -> when (typeCategory) {
            AssetResourceType.Image -> "image"
            AssetResourceType.Audio -> "audio"
            AssetResourceType.Video -> "video"
            AssetResourceType.Document -> "document"
            else -> "other"
        }
    }
    return AssetLibraryTrackingEvent(
        action = action,
        component = "create_asset_button",
        componentTitle = "新建资产",
        uploadSource = "history_material",
        assetType = category
    )
}

@Composable
fun HistoryMaterialsModal(controller: HistoryMaterialsController) {
    // Every field read below comes from this one snapshot, so a change to the controller's state
    // recomposes the whole sheet.
    val state by controller.state.collectAsState()
    // Cancelled when the sheet leaves composition, which also stops any pending selectScope or
    // confirm launched from it.
    val scope = rememberCoroutineScope()
    DetachedInputAreaPanel(
        open = state.open,
        onDismiss = controller::close,
        title = "历史素材",
        scrollable = false,
        heightFractions = listOf(0.9f),
        backgroundColor = CozeTheme.colorScheme.bg2,
        imePadding = false
    ) {
        Box(Modifier.fillMaxSize()) {
            // The branch order sets precedence: while loading is true, an error is not shown even
            // if one is set.
            when {
                state.loading -> PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.List,
                    testTag = "history-materials-loading-skeleton",
                    description = "历史素材加载中"
                )

                // orEmpty supplies the text without a non-null assertion on the error value.
                state.error != null -> Text(
                    text = state.error.orEmpty(),
                    color = CozeTheme.colorScheme.text3,
                    modifier = Modifier.align(Alignment.Center)
                )

                else -> LazyColumn(modifier = Modifier.fillMaxSize().padding(bottom = 72.dp)) {
                    // The scope tabs are the list's first item, so they scroll away with the
                    // materials instead of staying pinned.
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // One tab per HistoryMaterialScope entry, in declaration order. Only
                            // the tab equal to state.scope is drawn in the primary text colour.
                            HistoryMaterialScope.entries.forEach { option ->
                                Text(
                                    text = option.label,
                                    color = if (state.scope == option) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
                                    fontSize = 14.sp,
                                    modifier = Modifier.clickable { scope.launch { controller.selectScope(option) } }
                                        .padding(end = 20.dp, top = 4.dp, bottom = 4.dp)
                                )
                            }
                        }
                    }
                    // Keying by materialId keeps each row's identity stable when the list reloads
                    // or reorders. Duplicate ids would break this, because LazyColumn keys must be
                    // unique.
                    items(state.materials, key = VideoProductionMaterial::materialId) { material ->
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clickable { controller.toggle(material.materialId) }
                                .padding(vertical = 14.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The row and the checkbox both call toggle, so tapping either one
                            // flips the same selection.
                            CozeCheckbox(
                                checked = material.materialId in state.selectedIds,
                                onCheckedChange = { controller.toggle(material.materialId) }
                            )
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = material.name,
                                    color = CozeTheme.colorScheme.text1,
                                    fontSize = 15.sp
                                )
                                // The subtitle shows the category label resolved from a VideoAsset
                                // built from this material's fields. It stays blank when
                                // getAssetCategory returns null.
                                Text(
                                    text = getAssetCategory(
                                        VideoAsset(
                                            material.materialId,
                                            material.name,
                                            material.tagCategory,
                                            material.typeCategory
                                        )
                                    )?.label.orEmpty(),
                                    color = CozeTheme.colorScheme.text3,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }
            // The button sits outside the branch, so it appears over any body whenever at least
            // one id is selected.
            if (state.selectedIds.isNotEmpty()) {
                // It is disabled while confirming to block repeat submissions. The label counts
                // the selection, so three ticked rows show 3.
                Button(
                    onClick = { scope.launch { controller.confirm() } },
                    enabled = !state.confirming,
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                ) { Text(if (state.confirming) "创建中" else "创建资产 (${state.selectedIds.size})") }
            }
        }
    }
}
