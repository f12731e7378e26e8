/*
 * Shows a bottom panel where the user searches, picks up to three tags, or creates a tag from the
 * search text. TagSelectionPanel keeps the search text as local state and filters the list through
 * filterTagSelectionOptions on every recomposition. It then picks one body: a spinner, an error
 * with retry, a three-column grid, or a no-match view that offers creation. Selection belongs to
 * the caller: the grid only reports tapped ids through onToggleTag, and toggleTagSelection is a
 * pure helper that computes the next set under the same limit the grid uses to enable chips. The
 * panel height follows the keyboard inset.
 */
package com.elroren.ui.components.tagselection

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Maximum number of selected tags. Both toggleTagSelection and the grid's canToggle check read
 * this value, so changing it moves both rules together.
 */
internal const val TAG_SELECTION_LIMIT = 3

/**
 * Chips per grid row. It sets both the chunk size and how many filler spacers pad a short last
 * row.
 */
private const val TAG_GRID_COLUMNS = 3

/**
 * Base height input, passed through CozeTokens.Spacing.app after the keyboard inset is added to
 * it.
 */
private const val TAG_PANEL_BASE_HEIGHT = 376

/**
 * Lower bound in plain dp. Unlike the base height and the cap, it is not passed through
 * Spacing.app.
 */
private const val TAG_PANEL_MIN_HEIGHT = 300

private const val TAG_PANEL_MAX_HEIGHT_FRACTION = 0.8f

/**
 * Stateless for selection: selectedIds and creating come from the caller, and every change goes
 * out through the callbacks. With a 300 dp keyboard, the base input becomes 376 + 300 = 676. On an
 * 800 dp window the cap input is 800 × 0.8 = 640, so the cap input is the smaller one.
 */
@Composable
public fun TagSelectionPanel(
    tags: List<TagSelectionOption>,
    selectedIds: Set<String>,
    creating: Boolean,
    onToggleTag: (String) -> Unit,
    onCreateTag: (String) -> Unit,
    onDismiss: () -> Unit,
    loading: Boolean = false,
    enabled: Boolean = true,
    dismissible: Boolean = true,
    errorMessage: String? = null,
    onRetry: () -> Unit = {},
) {
    // Local state only, so the query is lost when the panel leaves composition. It is also cleared
    // after a successful create request.
    var searchText by remember { mutableStateOf("") }
    val density = LocalDensity.current
    // Keyboard bottom inset in dp, 0 while the keyboard is hidden. Reading it during composition
    // makes the panel recompose as the keyboard moves, which retargets the height animation.
    val imeBottom = with(density) { WindowInsets.ime.getBottom(this).toDp() }
    // Window height in dp. Only TAG_PANEL_MAX_HEIGHT_FRACTION of it feeds the cap below. Because
    // minOf is applied last, the cap wins over TAG_PANEL_MIN_HEIGHT on a short window.
    // Compose 1.7 has no WindowInfo.containerSize: the window height comes from the configuration.
    val containerHeight = LocalConfiguration.current.screenHeightDp.dp
    // Grows with the keyboard, never below the minimum nor above a fraction of the window height
    val panelHeight by animateDpAsState(
        targetValue = minOf(
            maxOf(
                TAG_PANEL_MIN_HEIGHT.dp,
                CozeTokens.Spacing.app(TAG_PANEL_BASE_HEIGHT + imeBottom.value),
            ),
            CozeTokens.Spacing.app(containerHeight.value * TAG_PANEL_MAX_HEIGHT_FRACTION),
        ),
        animationSpec = tween(durationMillis = 300, easing = CozeEasing.iosExit),
        label = "favorite-tag-panel-height",
    )

    // Not remembered, so the filter runs again on each recomposition against the current tags and
    // query.
    val filteredTags = filterTagSelectionOptions(tags, searchText)

    val legacy = CozeTokens.Palette.Legacy
    // Every colour below is picked per theme from the legacy palette, so a dark-mode switch
    // recolours the whole panel on the next recomposition.
    val dark = CozeTheme.isDark
    val primaryText = if (dark) legacy.fgPrimaryDark else legacy.fgPrimary
    val secondaryText = if (dark) legacy.fgSecondaryDark else legacy.fgSecondary
    val tagBackground = if (dark) legacy.bgPrimaryDark else legacy.bgPrimary
    val tagBorder = if (dark) legacy.strokePrimaryDark else legacy.strokePrimary
    val selectedBackground = if (dark) legacy.selectedBackgroundDark else legacy.selectedBackground
    val selectedText = if (dark) legacy.fgLessDark else legacy.fgLess
    val maskColor = if (dark) legacy.maskDark else legacy.mask

    // visible is fixed to true, so the caller shows or hides the panel by composing it or not;
    // onDismiss only reports the request.
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        titleContent = {
            Text(
                text = "编辑标签",
                color = primaryText,
                style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth(),
            )
        },
        showIndicator = true,
        closeContentDescription = "关闭",
        panelHeight = BasicPanelHeight.Fixed(panelHeight),
        panelColor = BasicPanelColor.Grey,
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.app(16),
            top = 0.dp,
            end = CozeTokens.Spacing.app(16),
            bottom = CozeTokens.Spacing.app(16),
        ),
        showClose = false,
        // A mask tap (the backdrop) closes the panel only when dismissible, the same rule as for
        // every other dismissal.
        dismissible = { dismissible },
        minimumBottomSafeAreaPadding = CozeTokens.Spacing.app(16),
        scrimColor = maskColor,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each keystroke updates searchText, which refilters the list and feeds the no-match
            // view.
            CozeInput(
                modifier = Modifier.fillMaxWidth(),
                value = searchText,
                onValueChange = { searchText = it },
                variant = InputVariant.Filled,
                size = InputSize.Lg,
                placeholder = "搜索或新建标签",
                prefix = {
                    Icon(
                        imageVector = CozeIcons.search,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                        tint = secondaryText,
                    )
                },
                enabled = enabled,
                backgroundColor = CozeTheme.colorScheme.bg1,
                containerHeight = CozeTokens.Spacing.app(44),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
                cursorColor = CozeTheme.colorScheme.alphaBlack95,
                textColor = primaryText,
                placeholderColor = secondaryText,
                clearIconSize = CozeTokens.Spacing.app(16),
                clearIconColor = secondaryText,
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(16)))
            // Order matters: loading wins over an error, and an error wins over the list. An empty
            // filtered list, whether no tags exist or none match, falls through to the no-match
            // view.
            when {
                loading -> {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = primaryText)
                    }
                }
                // The error view replaces the grid even when tags are available; retrying is left
                // to the caller through onRetry.
                errorMessage != null -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = errorMessage,
                            color = secondaryText,
                            style = CozeTokens.Typography.sm14,
                        )
                        CozeButton(
                            onClick = onRetry,
                            variant = ButtonVariant.Secondary,
                        ) {
                            Text("重试")
                        }
                    }
                }
                // selectedIds is passed unfiltered, so the limit counts selected tags hidden by
                // the current search.
                filteredTags.isNotEmpty() -> {
                    TagSelectionGrid(
                        tags = filteredTags,
                        selectedIds = selectedIds,
                        tagBackground = tagBackground,
                        tagBorder = tagBorder,
                        selectedBackground = selectedBackground,
                        primaryText = primaryText,
                        selectedText = selectedText,
                        onSelectionChange = onToggleTag,
                        enabled = enabled,
                    )
                }
                else -> {
                    // Creation is also blocked while a create request is in flight (creating),
                    // which keeps repeated taps from sending duplicates.
                    TagSelectionNoMatch(
                        query = searchText,
                        enabled = enabled && !creating,
                        textColor = secondaryText,
                        onCreate = {
                            if (searchText.trim().isNotEmpty()) {
                                // The text is captured before clearing because the lambda reads
                                // searchText; clearing first would send an empty name.
                                val name = searchText
                                // Clearing the query restores the full list on the next
                                // recomposition, so a newly added tag appears among all tags.
                                searchText = ""
                                onCreateTag(name)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Trims the query and keeps tags whose names contain it, ignoring case, in their original order. A
 * blank query returns the input list as is. For example, the query " Fo " matches "food" and
 * "INFO".
 */
internal fun filterTagSelectionOptions(
    tags: List<TagSelectionOption>,
    query: String,
): List<TagSelectionOption> {
    val normalized = query.trim()
    return if (normalized.isEmpty()) {
        tags
    } else {
        tags.filter { it.name.contains(normalized, ignoreCase = true) }
    }
}

/** 标签面板最多允许同时选择 3 个标签 */
internal fun toggleTagSelection(
    selectedIds: Set<String>,
    tagId: String,
): Set<String> = when {
    // Deselecting is always allowed, even at the limit. At the limit an unselected id is ignored:
    // {a,b,c} toggling d stays {a,b,c}, while toggling b gives {a,c}.
    selectedIds.contains(tagId) -> selectedIds - tagId
    selectedIds.size >= TAG_SELECTION_LIMIT -> selectedIds
    else -> selectedIds + tagId
}

/**
 * Lays out the tags as equal-width pill chips, TAG_GRID_COLUMNS per row, and reports taps without
 * changing selection itself.
 */
@Composable
private fun TagSelectionGrid(
    tags: List<TagSelectionOption>,
    selectedIds: Set<String>,
    tagBackground: Color,
    tagBorder: Color,
    selectedBackground: Color,
    primaryText: Color,
    selectedText: Color,
    onSelectionChange: (String) -> Unit,
    enabled: Boolean,
) {
    // Height is capped at app(220) and the grid scrolls beyond it. The padding comes after
    // verticalScroll, so it scrolls with the chips instead of staying fixed.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = CozeTokens.Spacing.app(220))
            .verticalScroll(rememberScrollState())
            .padding(top = CozeTokens.Spacing.app(8), bottom = CozeTokens.Spacing.app(20)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked splits seven tags into rows of 3, 3 and 1.
        tags.chunked(TAG_GRID_COLUMNS).forEach { rowTags ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                verticalAlignment = Alignment.Top,
            ) {
                rowTags.forEach { tag ->
                    val selected = tag.id in selectedIds
                    // A selected chip stays tappable so it can be removed. Unselected chips turn
                    // off once the limit is reached: with 3 of 3 selected, only those three
                    // respond.
                    val canToggle = enabled && (selected || selectedIds.size < TAG_SELECTION_LIMIT)
                    // Disabled chips are drawn at half opacity, and cozeClickable gets the same
                    // flag, so the look matches the behaviour.
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .height(CozeTokens.Spacing.app(36))
                            .alpha(if (canToggle) 1f else 0.5f)
                            .cozeClickable(
                                enabled = canToggle,
                                onClick = { onSelectionChange(tag.id) },
                            ),
                        shape = CircleShape,
                        color = if (selected) {
                            selectedBackground
                        } else {
                            tagBackground
                        },
                        border = BorderStroke(
                            width = 0.3.dp,
                            color = if (selected) {
                                selectedBackground
                            } else {
                                tagBorder
                            },
                        ),
                    ) {
                        Box(
                            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(4)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = tag.name,
                                color = if (selected) {
                                    selectedText
                                } else {
                                    primaryText
                                },
                                style = CozeTokens.Typography.xs12,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
                // Pads a short last row with weighted spacers so its chips keep the same width as
                // full rows. A single-tag row gets two spacers.
                repeat(TAG_GRID_COLUMNS - rowTags.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Shown when nothing matches, including the case where no tags exist. It echoes the query and
 * offers to create a tag from it.
 */
@Composable
private fun TagSelectionNoMatch(
    query: String,
    enabled: Boolean,
    textColor: Color,
    onCreate: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = CozeTokens.Spacing.app(40)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = CozeIcons.tag,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(32)),
            tint = CozeTheme.colorScheme.cozFgDim,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(8)))
        // Shows the raw, untrimmed query between curly quotes; an empty query shows empty quotes.
        Text(
            text = "暂无\u201c$query\u201d标签",
            color = textColor,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(16)))
        // Disabled for a blank query or when the caller disables creation. onCreate repeats the
        // blank check, so both guards must change together.
        CozeButton(
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Default,
            enabled = query.trim().isNotEmpty() && enabled,
            leadingIcon = {
                Icon(imageVector = CozeIcons.tag, contentDescription = null)
            },
            onClick = onCreate,
        ) {
            Text("新建标签")
        }
    }
}
