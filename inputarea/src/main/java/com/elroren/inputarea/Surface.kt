/*
 * Draws the PPT interaction UI from the state held in a PptInteractionController's store. The
 * inline card shows the request's title and page count, a two-column template grid led by an
 * auto-match card, loading and failure rows, the mutation error and the action buttons. A separate
 * bottom sheet holds the template library, with a type-filtered grid and a per-template preview.
 * None of these composables keep state of their own: taps call controller methods, and the UI
 * changes only when the store emits a new state. Template interaction is locked while the mutation
 * is Submitting or has Succeeded.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import torletor.input_area.generated.resources.Res
import torletor.input_area.generated.resources.ppt_auto_match
import org.jetbrains.compose.resources.painterResource

private val templateLoadingItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .height(90.dp)
            .background(
                CozeTheme.colorScheme.bg2,
                RoundedCornerShape(12.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "模板加载中…",
            color = CozeTheme.colorScheme.text3,
            fontSize = 13.sp,
        )
    }
}

@Composable
internal fun PptInteractionSurface(controller: PptInteractionController) {
    val state by controller.store.state.collectAsState()
    // Nothing is drawn until the store holds a request; the request's title and page count fill
    // the subtitle.
    val request = state.request ?: return
    // Locked from the start of submission and kept locked after success. While locked, the tiles,
    // the library link and the retry text ignore taps; any other mutation state unlocks them.
    val locked = state.mutation == PluginMutationState.Submitting || state.mutation == PluginMutationState.Succeeded
    ComposerOperationCard {
        ComposerOperationHeader(
            title = "PPT 方案已准备好",
            subtitle = "《${request.title}》预计${request.pageCount}页，是否现在开始生成？",
            maxSubtitleHeight = CozeTokens.Spacing.app(120),
            icon = CozeIcons.presentation,
        )
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "选择模板",
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // Opening the library is disabled while locked. The sheet itself is drawn by
            // PptInteractionOverlay from the store state.
            Row(
                modifier = Modifier.clickable(enabled = !locked) { controller.openLibrary() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "模板库",
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
                Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = CozeTheme.colorScheme.text1)
            }
        }
        // At most 360dp tall. weight(1f, fill = false) lets the grid shrink to share the card's
        // height without being stretched when it holds few tiles.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 360.dp)
                .weight(1f, fill = false),
            contentPadding = PaddingValues(2.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A null selectedId means auto-match, so this tile is selected until a template is
            // chosen, and select(null) returns to it. It has no preview chip, so its preview
            // callback is empty. Its key "auto" shares the key space with template ids, so no
            // template may use that id.
            item(key = "auto") {
                PptTemplateCard(
                    template = null,
                    selected = state.selectedId == null,
                    locked = locked,
                    onClick = { controller.select(null) },
                    onPreviewClick = {},
                )
            }
            // Keyed by template id, so every id in state.templates must be unique.
            items(state.templates, key = { it.id }) { template ->
                PptTemplateCard(
                    template = template,
                    selected = state.selectedId == template.id,
                    locked = locked,
                    onClick = { controller.select(template.id) },
                    onPreviewClick = { controller.preview(template.id) },
                )
            }
            // While templates are loading, a placeholder tile follows any templates already
            // present.
            if (state.templateLoad == PptTemplateLoadState.Loading) {
                item {
                    TemplateLoadingIndicator()
                }
            }
        }
        // On failure, the auto-match tile still works, and tapping the message calls
        // retryTemplates unless the card is locked.
        if (state.templateLoad == PptTemplateLoadState.Failed) {
            Text(
                text = "模板加载失败，可使用自动匹配。点击重试",
                modifier = Modifier.clickable(enabled = !locked) { controller.retryTemplates() },
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.sm14,
            )
        }
        MutationError(state.mutation)
        ComposerOperationActions { PptInteractionActions(locked, controller, state) }
    }
}

/**
 * One 90dp grid tile showing either the bundled auto-match image (when template is null) or the
 * template's cover, cropped to fill. It exposes radio-button semantics with its selected flag.
 * When locked, both the tile and its preview chip ignore taps.
 */
@Composable
internal fun PptTemplateCard(
    template: PptTemplate?,
    selected: Boolean,
    locked: Boolean,
    onClick: () -> Unit,
    onPreviewClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    val surfaceColor = CozeTheme.colorScheme.text1
    val surfaceShape = shape
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            // Selection outline is drawn slightly outside the clipped card bounds.
            .drawBehind {
                // The outline is offset by 2dp and grown by 4dp, so it sits 2dp outside each edge.
                // Its 14dp radius is the card's 12dp corners plus that 2dp gap, which keeps the
                // curves parallel. Because drawBehind precedes clip in the chain, the clip does
                // not cut the outline.
                if (selected) {
                    drawRoundRect(
                        color = surfaceColor,
                        topLeft = Offset(-2.dp.toPx(), -2.dp.toPx()),
                        size = Size(size.width + 4.dp.toPx(), size.height + 4.dp.toPx()),
                        cornerRadius = CornerRadius(14.dp.toPx()),
                        style = Stroke(width = 1.dp.toPx()),
                    )
                }
            }
            .clip(surfaceShape)
            .background(CozeTheme.colorScheme.bg2)
            .semantics { this.selected = selected }
            .clickable(enabled = !locked, role = Role.RadioButton, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        if (template == null) {
            Image(
                painter = painterResource(Res.drawable.ppt_auto_match),
                contentDescription = "自动匹配模板预览",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            CozeImage(
                url = template.coverUrl,
                contentDescription = template.name,
                modifier = Modifier.fillMaxSize(),
                scale = ContentScale.Crop,
            )
        }
        // A 46dp bottom band fading from transparent to 20% black sits beneath the white name
        // text.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(46.dp)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.2f)))),
        )
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // fill = false lets a long name ellipsize while leaving room for the type label,
            // without stretching a short name.
            Text(
                text = template?.name ?: "自动匹配",
                modifier = Modifier.weight(1f, fill = false),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (template != null) {
                Text(template.typeLabel, color = Color.White, fontSize = 12.sp)
            }
        }
        // Only real templates get a preview chip. clip precedes clickable, so the press ripple
        // stays inside the pill.
        if (template != null) {
            Text(
                text = "预览",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 6.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color.White.copy(alpha = 0.72f))
                    .clickable(enabled = !locked, onClick = onPreviewClick)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color.Black,
                fontSize = 13.sp,
            )
        }
        if (selected) {
            Icon(
                CozeIcons.check,
                contentDescription = "已选择",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(20.dp)
                    .background(Color.Black, RoundedCornerShape(50))
                    .padding(3.dp),
                tint = Color.White,
            )
        }
    }
}

@Composable
internal fun PptInteractionOverlay(controller: PptInteractionController) {
    val state by controller.store.state.collectAsState()
    // The library sheet exists only while a request is present and the view is anything other than
    // Selection. It stays up until the state stops meeting both conditions.
    if (state.request != null && state.view != PptInteractionView.Selection) PptTemplatePanel(state, controller)
}

@Composable
private fun PptTemplatePanel(state: PptInteractionState, controller: PptInteractionController) {
    // Finds the previewed template by previewId among the loaded templates. It is null when no id
    // is set or when the id is not in the list.
    val selectedTemplate = state.templates.firstOrNull { it.id == state.previewId }
    // Preview mode needs both the Preview view and a found template; if the id is missing, the
    // sheet shows the library grid instead. The !! uses below depend on this flag being true.
    val preview = state.view == PptInteractionView.Preview && selectedTemplate != null
    val containerColor = CozeTheme.colorScheme.bg2
    CozeModalBottomSheet(
        onDismissRequest = { controller.closePanel() },
        containerColor = containerColor,
    ) {
        // The content height is capped at the app-scaled 722 minus the bottom safe-drawing inset,
        // so a larger bottom inset leaves a shorter sheet.
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(
                    max = CozeTokens.Spacing.app(722) -
                        WindowInsets.safeDrawing
                            .asPaddingValues()
                            .calculateBottomPadding(),
                )
                .padding(horizontal = CozeTokens.Spacing.app(20)),
        ) {
            Box(Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(56))) {
                Text(
                    text = if (preview) selectedTemplate!!.name else "模板库",
                    modifier = Modifier.align(Alignment.Center),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.lg18Medium,
                )
                Icon(
                    CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(32.dp)
                        .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(50))
                        .padding(5.dp)
                        .clickable { controller.closePanel() },
                    tint = CozeTheme.colorScheme.text1,
                )
            }
            if (preview) {
                LazyColumn(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item {
                        TemplatePreviewHeader(selectedTemplate)
                    }
                    // One row per preview image, placed after the header item.
                    items(selectedTemplate!!.images) { image ->
                        TemplatePreviewImage(image, selectedTemplate)
                    }
                }
                ComposerPrimaryButton("使用此模板", true) { controller.usePreview() }
                Spacer(Modifier.height(16.dp))
            } else {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(CozeTheme.colorScheme.alphaBlack90)
                        .padding(2.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Tab values work as follows: null shows all templates, while "svg" and
                    // "image" are compared with each template's pptType. The tab whose value
                    // equals state.filter gets the bg1 highlight, and a tap passes that tab's
                    // value to setFilter.
                    listOf(null to "全部模版", "svg" to "传统 PPT", "image" to "图片 PPT").forEach { (value, label) ->
                        Box(
                            Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    if (
                                        state.filter ==
                                        value
                                    ) {
                                        CozeTheme.colorScheme.bg1
                                    } else {
                                        Color.Transparent
                                    },
                                )
                                .clickable { controller.setFilter(value) }
                                .height(CozeTokens.Spacing.app(28)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(label, color = CozeTheme.colorScheme.text1, fontSize = 14.sp)
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                // Recomputed on every recomposition. Example: with filter "image", only templates
                // whose pptType is "image" remain; with a null filter, all templates remain.
                val filteredTemplates = state.templates.filter { state.filter == null || it.pptType == state.filter }
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(bottom = 40.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Tiles are keyed by template id, so the ids must be unique within the
                    // filtered list.
                    items(filteredTemplates, key = { it.id }) { template ->
                        TemplateFilterItem(template, controller)
                    }
                }
            }
        }
    }
}
