/*
 * Shows a bottom sheet for choosing a model and an aspect ratio. It keeps no selection of its own:
 * it reads the selected model id and ratio from its caller and reports each tap through callbacks,
 * so the caller must feed the new values back in. ModelSettingsPanel builds a header, a card of
 * ModelRow entries and a row of ratio tiles. ModelRow draws each entry with ModelIcon, a locked
 * marker and a New badge, and each tile draws a RatioIcon frame. Locked models are reported
 * through trackLockedModelShow and route taps to their own callback instead of becoming selected.
 */
package com.elroren.inputarea

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Fixed frame sizes in dp (width to height) for the ratios with a hand-tuned icon; RatioIcon uses
 * these as given, without scaling them to its 14dp rule, so 9:16 draws 12 by 15.
 */
private val RatioDimensions = mapOf(
    "9:16" to (12 to 15),
    "16:9" to (15 to 12),
    "3:4" to (10 to 12),
    "4:3" to (12 to 10)
)

/**
 * Selection highlighting and the reported values both depend only on the ids and ratio strings the
 * caller passes in, so taps change nothing on screen until the caller updates selectedModelId or
 * selectedRatio.
 */
@Composable
fun ModelSettingsPanel(
    open: Boolean,
    onClose: () -> Unit,
    models: List<ModelOption>,
    selectedModelId: String?,
    onModelSelect: (ModelOption) -> Unit,
    ratios: List<ModelRatioOption>,
    selectedRatio: String,
    onRatioSelect: (String) -> Unit,
    onLockedModelClick: (ModelOption) -> Unit = {},
    trackLockedModelShow: (ModelOption) -> Unit = {},
) {
    // Returning before any composition means the sheet and the effect below leave composition
    // while closed, so reopening starts them fresh.
    if (!open) return
    // Keyed on models, so the filter reruns only when the list passed in is not equal to the
    // previous one.
    val lockedModels = remember(models) { models.filter { it.locked } }
    // Reports every locked model when the panel opens and again when the locked subset changes;
    // open is always true here because of the early return.
    LaunchedEffect(open, lockedModels) {
        lockedModels.forEach { trackLockedModelShow(it) }
    }

    // Dismissing the sheet and tapping the close icon both call the same onClose, so the caller
    // decides whether open becomes false.
    CozeModalBottomSheet(
        onDismissRequest = onClose,
        containerColor = CozeTheme.colorScheme.bg2,
    ) {
        // The title is centred and the close icon pinned to the end inside one fixed-height box,
        // so a long title can run under the icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .padding(horizontal = CozeTokens.Spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "模型设置",
                modifier = Modifier.align(Alignment.Center),
                color = CozeTheme.colorScheme.text1,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Clip comes before background and clickable so the fill and the ripple stay circular;
            // the trailing padding shrinks only the glyph, leaving the whole 32dp circle tappable.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(CozeTheme.colorScheme.bg3)
                    .clickable(onClick = onClose)
                    .padding(7.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }

        Column(
            modifier = Modifier.padding(start = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // Rows share one rounded card; clipping here rounds the first and last rows'
            // backgrounds and ripples.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(CozeTheme.colorScheme.bg1),
            ) {
                // The divider is dropped after the last index, so a single model shows no divider.
                models.forEachIndexed { index, model ->
                    ModelRow(
                        option = model,
                        selected = model.id == selectedModelId,
                        showDivider = index != models.lastIndex,
                        onClick = {
                            if (model.locked) {
                                // Locked models never reach onModelSelect, whatever
                                // selectedModelId says.
                                onLockedModelClick(model)
                            } else {
                                onModelSelect(model)
                            }
                        },
                    )
                }
            }

            // Caption and tiles are spaced by s2, while this group sits s3 below the model card.
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "画面比例",
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 14.sp,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Tiles sit in a plain Row with no scrolling, so each added ratio widens the
                    // row by 80dp plus spacing.
                    ratios.forEach { ratio ->
                        val isSelected = ratio.value == selectedRatio
                        // The tile is selected when ratio.value equals selectedRatio exactly; the
                        // border is drawn with the same 12dp shape as the clip so the outline
                        // follows the rounded corners.
                        Column(
                            modifier = Modifier
                                .size(80.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(CozeTheme.colorScheme.bg2)
                                .then(
                                    if (isSelected) {
                                        Modifier.border(
                                            BorderStroke(1.dp, CozeTheme.colorScheme.text1),
                                            RoundedCornerShape(12.dp),
                                        )
                                    } else {
                                        Modifier
                                    },
                                )
                                .semantics(mergeDescendants = false) {
                                    // The spoken label gains the selected suffix only for the
                                    // current tile, matching the visible border.
                                    contentDescription = "视频尺寸 ${ratio.label}" +
                                        if (isSelected) "，已选择" else ""
                                }
                                // Tapping the selected ratio clears the selection.
                                .clickable { onRatioSelect(if (isSelected) "" else ratio.value) },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The frame is sized from ratio.value, while the caption shows
                            // ratio.label, so both must describe the same ratio.
                            RatioIcon(ratio = ratio.value)
                            Spacer(Modifier.height(CozeTokens.Spacing.s2))
                            Text(
                                text = ratio.label,
                                color = CozeTheme.colorScheme.text1,
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the remote image when there is a usable URL, otherwise a generated placeholder of the same
 * 36dp size, so rows line up either way.
 */
@Composable
private fun ModelIcon(option: ModelOption) {
    val iconUrl = option.iconUrl
    // A null, empty or whitespace-only URL falls through to the placeholder instead of attempting
    // a load.
    if (!iconUrl.isNullOrBlank()) {
        CozeImage(
            url = iconUrl,
            contentDescription = option.name,
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(6.dp)),
            scale = ContentScale.Crop,
        )
    } else {
        // The placeholder shows option.version in white over a fixed two-colour gradient; a long
        // version string is not truncated here.
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    brush = Brush.linearGradient(
                        listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
                    ),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = option.version,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black,
            )
        }
    }
}

/**
 * One model entry: icon, name with optional markers, a one-line description, an optional check,
 * then an optional divider below.
 */
@Composable
private fun ModelRow(
    option: ModelOption,
    selected: Boolean,
    showDivider: Boolean,
    onClick: () -> Unit,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(63.5.dp)
                .semantics(mergeDescendants = false) {
                    // Spoken label gains the selected suffix whenever selected is true, even for a
                    // locked model that never shows the check.
                    contentDescription = "视频模型 ${option.name}" +
                        if (selected) "，已选择" else ""
                }
                .clickable(onClick = onClick)
                .padding(horizontal = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ModelIcon(option = option)

            // Weight 1 gives the text column all width left after the icon and check, which is
            // what lets the name and description ellipsize.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = option.name,
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 14.sp,
                        lineHeight = 18.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Locked models get the diamond marker next to the name; the name is
                    // single-line, so the markers stay on that line.
                    if (option.locked) {
                        Spacer(Modifier.width(4.dp))
                        CozeCreditDiamondIcon(modifier = Modifier.size(14.dp))
                    }
                    // The badge can appear together with the locked marker, each preceded by its
                    // own 4dp gap.
                    if (option.newArrivals) {
                        Spacer(Modifier.width(4.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFFEDE6D6))
                                .height(20.dp)
                                .padding(horizontal = 6.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "New",
                                color = Color(0xFFA8856A),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                lineHeight = 16.sp,
                            )
                        }
                    }
                }
                Text(
                    text = option.description,
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // The check needs both conditions, so a locked model that matches selectedModelId
            // still shows no check.
            if (!option.locked && selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
        }

        // A 0.5dp line spanning the full row width, drawn outside the padded Row so it reaches
        // both card edges.
        if (showDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(CozeTheme.colorScheme.border2),
            )
        }
    }
}

/**
 * Draws an outlined rectangle whose shape hints at the ratio; the frame has no fill.
 */
@Composable
private fun RatioIcon(ratio: String) {
    // Unknown ratios are scaled so that the longer side is 14dp.
    val normalized = RatioDimensions[ratio] ?: ratio.split(':').mapNotNull { it.toFloatOrNull() }.let { parts ->
        val w = parts.getOrNull(0) ?: 1f
        val h = parts.getOrNull(1) ?: 1f
        val maxEdge = 14f
        // The longer side is scaled to 14 and toInt truncates: 2:1 gives scale 7 and a 14 by 7
        // frame. A string with no parsable numbers falls back to 1 for each side, giving 14 by 14.
        val scale = maxEdge / maxOf(w, h)
        (w * scale).toInt() to (h * scale).toInt()
    }

    // The 1.5dp border is drawn inside the box bounds, so the computed width and height are the
    // outer size of the outline.
    Box(
        modifier = Modifier
            .width(normalized.first.dp)
            .height(normalized.second.dp)
            .border(
                width = 1.5.dp,
                color = CozeTheme.colorScheme.text1,
                shape = RoundedCornerShape(4.dp),
            ),
    )
}
