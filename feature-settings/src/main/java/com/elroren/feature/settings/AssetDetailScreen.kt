/*
 * Loads one asset through a LaunchedEffect keyed on the route values and a reload counter. The
 * outcome is kept in uiState (Loading, Loaded, Error or Dismissed) and the mapped asset in a
 * separate state. Everything that acts on the asset reads current, which is non-null only while
 * uiState is Loaded, so the action row and the delete alert vanish in every other state.
 * AssetDetailBody draws the loaded asset, and toAssetDetailData converts the repository's
 * AssetDetail into the screen's AssetDetailData. Deleting runs in the composition's coroutine
 * scope and, on success, reports the mutation, marks the state Dismissed and calls onBack, in that
 * order.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.asset.AssetDetail
import com.elroren.domain.asset.AssetDetailRepository
import com.elroren.inputarea.AssetDetailMutation
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * An asset's detail page, written from its route: the asset (type, id and source as the route
 * names them) is loaded from the repository, its cover, video or files shown with its name and
 * description. Chat hands the loaded asset to onChat; delete asks first, then reports the
 * deletion through onMutation and goes back.
 */
@Composable
fun AssetDetailScreen(
    repository: AssetDetailRepository,
    type: String,
    id: String,
    source: String,
    onBack: () -> Unit,
    onChat: (AssetDetailData) -> Unit,
    onMutation: (AssetDetailMutation) -> Unit,
) {
    // Tied to this composition, so a delete still running when the screen leaves composition is
    // cancelled with it.
    val scope = rememberCoroutineScope()
    // Only the retry button bumps this. The other effect keys stay the same on a retry, so
    // changing this value is what restarts the load.
    var reloadKey by remember { mutableIntStateOf(0) }
    // Keyed on id, so opening another id starts at Loading with no asset. A change of type or
    // source alone reruns the load but keeps the previous state until the result arrives.
    var uiState by remember(id) { mutableStateOf<AssetDetailUiState>(AssetDetailUiState.Loading) }
    var asset by remember(id) { mutableStateOf<AssetDetailData?>(null) }
    var showDeleteConfirm by remember { mutableStateOf(false) }
    var deleting by remember { mutableStateOf(false) }
    // Any key change cancels a running load and starts a new one. The result is written only
    // through the two callbacks below.
    LaunchedEffect(repository, type, id, source, reloadKey) {
        // On success the asset is stored before uiState becomes Loaded, so a Loaded state comes
        // with its asset. On failure the previous asset is kept but hidden, and a null message
        // uses the fixed fallback text.
        repository.getAssetDetail(id, type, source)
            .onSuccess { asset = it.toAssetDetailData(type); uiState = AssetDetailUiState.Loaded }
            .onFailure { uiState = AssetDetailUiState.Error(it.message ?: "素材加载失败") }
    }
    // After a retry, for example, asset may still hold the old data while uiState is Loading, and
    // current stays null until the new load succeeds.
    val current = asset.takeIf { uiState == AssetDetailUiState.Loaded }
    // The delete alert draws over the page, so it shares its Box.
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize().background(SettingsPageBackground)) {
        Row(
            modifier = Modifier.fillMaxWidth().cozeStatusBarsPadding().height(48.dp).padding(horizontal = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(CozeIcons.chevronLeft, "返回", Modifier.size(24.dp).cozeClickable(onClick = onBack), tint = SettingsPrimaryText)
            // Before the asset loads, or after an error, the title comes from the route's type
            // string.
            Text(
                text = (current?.type ?: AssetDetailType.fromRoute(type)).label,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when (val state = uiState) {
                AssetDetailUiState.Loaded -> current?.let { AssetDetailBody(it) }
                is AssetDetailUiState.Error -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(state.message, color = SettingsMutedText)
                    // Setting Loading first shows the loading text at once. Incrementing reloadKey
                    // then reruns the effect.
                    CozeButton(
                        onClick = { uiState = AssetDetailUiState.Loading; reloadKey++ },
                        modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
                    ) { Text("重试") }
                }
                AssetDetailUiState.Loading -> Text("加载中", Modifier.align(Alignment.Center), color = SettingsMutedText)
                // Deleted: the page is going back.
                AssetDetailUiState.Dismissed -> Unit
            }
        }
        if (current != null) {
            Row(Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                // This button only opens the confirmation. It is disabled while a delete runs, so
                // the alert cannot be reopened during a delete.
                CozeButton(
                    onClick = { showDeleteConfirm = true },
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Secondary,
                    enabled = !deleting,
                ) { Text(if (deleting) "删除中" else "删除") }
                CozeButton(onClick = { onChat(current) }, modifier = Modifier.weight(1f)) { Text("去对话") }
            }
        }
    }
    // Requiring current keeps the alert hidden once uiState leaves Loaded, for example after a
    // successful delete sets Dismissed.
    CozeAlert(
        visible = showDeleteConfirm && current != null,
        onDismiss = { showDeleteConfirm = false },
        title = "删除素材",
        message = "删除后不可恢复，确认删除吗？",
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel),
            AlertButton("删除", AlertButtonRole.Destructive) {
                // current is read when the button is pressed. With no loaded asset the press does
                // nothing.
                val target = current ?: return@AlertButton
                scope.launch {
                    deleting = true
                    // Only the id is sent to the repository; source is used just in the mutation
                    // reported below.
                    repository.deleteAsset(target.id)
                        .onSuccess {
                            // The caller learns of the deletion before the page changes state and
                            // navigates back.
                            onMutation(AssetDetailMutation.Deleted(source = source, id = target.id))
                            uiState = AssetDetailUiState.Dismissed
                            CozeToastManager.showText("已删除")
                            onBack()
                        }
                        .onFailure { CozeToastManager.showError(it.message ?: "删除失败") }
                    // Reached after either outcome. After a success it runs once onBack has
                    // returned.
                    deleting = false
                }
            },
        ),
    )
    }
}

@Composable
private fun AssetDetailBody(asset: AssetDetailData) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Empty when there are no files or the first file has no url.
        val videoUrl = asset.files.firstOrNull()?.url.orEmpty()
        // At most one media view is drawn. A video asset whose first file has a blank url falls
        // back to the cover, and with a blank cover nothing is drawn.
        when {
            asset.type == AssetDetailType.Video && videoUrl.isNotBlank() ->
                AssetVideoPlayer(videoUrl, Modifier.fillMaxWidth().aspectRatio(16f / 9f), asset.name)
            asset.coverUrl.isNotBlank() ->
                CozeImage(url = asset.coverUrl, contentDescription = asset.name, modifier = Modifier.fillMaxWidth().aspectRatio(1f))
        }
        Text(asset.name, color = SettingsPrimaryText, style = CozeTokens.Typography.lg18Medium)
        // Blank text fields are left out rather than drawn as empty lines.
        if (asset.description.isNotBlank()) Text(asset.description, color = SettingsMutedText)
        if (asset.voiceName.isNotBlank()) Text("音色：${asset.voiceName}", color = SettingsPrimaryText)
        if (asset.voiceDescription.isNotBlank()) Text(asset.voiceDescription, color = SettingsMutedText)
        // Video assets show their first file in the player above; every other file is listed by name.
        val listed = if (asset.type == AssetDetailType.Video) asset.files.drop(1) else asset.files
        // For a video with no files, drop(1) yields an empty list and no names are printed.
        listed.forEach { file -> Text(file.name, color = SettingsPrimaryText) }
    }
}

/** The route's type stands in when the loaded asset names none. */
private fun AssetDetail.toAssetDetailData(routeType: String): AssetDetailData = AssetDetailData(
    id = id,
    type = AssetDetailType.fromRoute(type.ifBlank { routeType }),
    name = name,
    description = description,
    voiceName = voiceName,
    voiceDescription = voiceDescription,
    materialSource = materialSource,
    coverUrl = coverUrl,
    durationMs = durationMs,
    files = files.map { AssetDetailFile(it.name, it.url, it.uri, it.volcVid, it.sizeBytes) },
)
