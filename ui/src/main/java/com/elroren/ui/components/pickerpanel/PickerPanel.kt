/*
 * Renders a multi-column scroll-wheel picker and a bottom panel that wraps it with a title bar and
 * reset and confirm buttons. CozePickerPanel keeps the working selection in a snapshot state map.
 * It seeds that map through pickerPanelSelections when the panel becomes visible and hands it to
 * CozePickerWheels. CozePickerWheels lays out one PickerWheelColumn per column over a shared
 * highlight band and a pair of dividers. Each column derives its centered item from the lazy list
 * layout and reports that value upward, while a separate effect scrolls the list when the value
 * coming down changes, so both directions meet in the same map.
 */
package com.elroren.ui.components.pickerpanel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Picker 项目高度（与 [CozePickerWheels] 高亮区域、选中位置对应）。
 */
internal val ItemHeight = 44.dp

/** PickerWheels 默认高度 */
private val PickerHeight = 220.dp

/**
 * 多列滚轮选择器，带选中高亮区域和顶底渐变遮罩。
 *
 * 每列独立滚动，实时回调当前选中值，支持自定义列间距。
 *
 * @param columns 列定义
 * @param selectedValues 当前选中值（columnName -> value）
 * @param onValueChange 选中值变化回调（columnName, newValue）
 * @param modifier 修饰符
 * @param height 滚轮区域高度
 * @param columnSpacing 列之间的间距
 * @param highlightColor 选中区域背景色（null 表示不显示）
 * @param showDividers 是否显示选中区域的上下分隔线
 */
@Composable
fun CozePickerWheels(
    columns: List<PickerColumn>,
    selectedValues: Map<String, String>,
    onValueChange: (columnName: String, value: String) -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = PickerHeight,
    columnSpacing: Dp = 0.dp,
    highlightColor: Color? = null,
    showDividers: Boolean = true,
) {
    val colors = CozeTheme.colorScheme
    // This is the space above and below the centered row: (220 − 44) / 2 = 88dp by default, or
    // (256 − 44) / 2 = 106dp in the panel. The same value is the list padding, the divider offset
    // and the gradient height, so all of them line up on one band.
    val centerOffset = (height - ItemHeight) / 2
    // Children paint in order, so the highlight sits behind the wheels and the dividers sit on top
    // of them.
    Box(modifier = modifier.fillMaxWidth().height(height)) {
        // 选中区域指示器
        if (highlightColor != null) {
            // Center alignment puts this band at exactly centerOffset from the top, the same place
            // the list padding parks the selected item.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .height(ItemHeight)
                    .clip(RoundedCornerShape(8.dp))
                    .background(highlightColor),
            )
        }

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(columnSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Every column gets equal weight, so the width left after columnSpacing is split
            // evenly among them.
            columns.forEachIndexed { _, column ->
                val selectedValue = selectedValues[column.name].orEmpty()
                // The column callback carries only the value; the column name is added here so the
                // caller can tell the columns apart.
                PickerWheelColumn(
                    column = column,
                    selectedValue = selectedValue,
                    onValueChange = { value -> onValueChange(column.name, value) },
                    height = height,
                    centerPadding = centerOffset,
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // 选中区域上下分隔线
        if (showDividers) {
            // The Box's default top-start alignment makes this offset measured from the top edge,
            // so the two lines bound the band from centerOffset to centerOffset + ItemHeight.
            Divider(
                modifier = Modifier.offset(y = centerOffset),
                color = colors.border2,
                thickness = 0.5.dp,
            )
            Divider(
                modifier = Modifier.offset(y = centerOffset + ItemHeight),
                color = colors.border2,
                thickness = 0.5.dp,
            )
        }
    }
}

/**
 * Draws one scrollable column, keeps the centered option in sync with selectedValue in both
 * directions, and fades the list edges into the background.
 */
@Composable
private fun PickerWheelColumn(
    column: PickerColumn,
    selectedValue: String,
    onValueChange: (String) -> Unit,
    height: Dp,
    centerPadding: Dp,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    // 顶底渐变遮罩使用界面背景色，使滚轮边缘融入容器
    val markerColor = MaterialTheme.colors.background
    val options = column.options
    // A column with no options still takes the full height so the row layout stays even. It
    // returns before any list state or effect is created.
    if (options.isEmpty()) {
        Box(modifier = modifier.height(height))
        return
    }

    // A value that no option matches gives −1, which is coerced to 0 so the list starts on the
    // first option.
    val initialIndex = options.indexOfFirst { it.value == selectedValue }.coerceAtLeast(0)
    // Because the top content padding equals centerPadding, the first visible item at scroll
    // offset zero sits in the center band. Starting at initialIndex therefore centers the current
    // value on first display.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    // Flings end on an item boundary instead of partway through an item.
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)

    val scope = rememberCoroutineScope()

    // 中心项索引
    val centeredIndex by remember(listState, initialIndex) {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
            layoutInfo.visibleItemsInfo.minByOrNull {
                abs(it.offset + it.size / 2 - viewportCenter)
            }?.index ?: initialIndex
        }
    }

    // 外部 selectedValue 变化时滚动到对应项（等滚动空闲后，避免与 centeredIndex 自我触发循环）
    LaunchedEffect(selectedValue, options) {
        // first suspends until scrolling stops, so an outside update never jumps the list in the
        // middle of a drag or fling. A newer selectedValue or options restarts the effect and
        // cancels this wait.
        snapshotFlow { listState.isScrollInProgress }.first { !it }
        val targetIndex = options.indexOfFirst { it.value == selectedValue }
        // The jump is skipped when the value is unknown or already centered. This is why a value
        // this column just reported, coming back down through selectedValue, causes no scroll.
        if (targetIndex >= 0 && targetIndex != centeredIndex) {
            // The jump happens without animation and lands the target in the center band thanks to
            // the content padding.
            listState.scrollToItem(targetIndex)
        }
    }

    // 中心项变化时通知外部
    LaunchedEffect(centeredIndex, options) {
        // This also runs on first composition, so the parent learns the starting value without any
        // scroll. The bounds check covers a stale index after options shrink.
        if (centeredIndex in options.indices) {
            onValueChange(options[centeredIndex].value)
        }
    }

    Box(
        modifier = modifier
            .height(height)
            .drawWithContent {
                // The list is drawn first so the gradients paint over it.
                drawContent()
                // 顶部渐变遮罩（不透明 → 透明）
                val topMarkerHeight = centerPadding.toPx()
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(markerColor, markerColor.copy(alpha = 0f)),
                        startY = 0f,
                        endY = topMarkerHeight,
                    ),
                )
                // 底部渐变遮罩（透明 → 不透明）
                val bottomStart = size.height - topMarkerHeight
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(markerColor.copy(alpha = 0f), markerColor),
                        startY = bottomStart,
                        endY = size.height,
                    ),
                )
            },
    ) {
        // Padding both ends by centerPadding lets the first and last options scroll up to the
        // center.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = centerPadding),
            flingBehavior = flingBehavior,
        ) {
            itemsIndexed(options) { index, option ->
                val isSelected = index == centeredIndex
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ItemHeight)
                        .clickable {
                            // Tapping scrolls the item to the top of the content area, which is
                            // the center band. The resulting centeredIndex change then reports the
                            // value.
                            scope.launch { listState.animateScrollToItem(index) }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = option.label,
                        color = if (isSelected) colors.text1 else colors.text3,
                        fontSize = if (isSelected) CozeTextSize.lg else CozeTextSize.base,
                        fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

// ─── Overlay Picker Panel ───

/**
 * 多滚轮选择面板，以底部面板形式展开，背景遮罩可关闭。
 *
 * 支持多列联动、重置按钮、自定义标题，适用于日期、时间等多维度选择场景。
 *
 * @param visible 是否显示面板
 * @param onDismiss 点击背景遮罩回调
 * @param columns 选择列定义
 * @param modifier 修饰符
 * @param title 面板标题
 * @param selectedValues 初始选中值（column name → value），在面板显示时应用
 * @param resetValues 重置按钮恢复的默认值（column name → value）
 * @param onSelectionChange 选中值变化回调
 * @param onConfirm 确认回调，参数为选中值 Map
 */
@Composable
fun CozePickerPanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    columns: List<PickerColumn>,
    modifier: Modifier = Modifier,
    title: String? = null,
    selectedValues: Map<String, String> = emptyMap(),
    resetValues: Map<String, String>? = null,
    onSelectionChange: (Map<String, String>) -> Unit = {},
    onConfirm: (Map<String, String>) -> Unit = {},
) {
    val colors = CozeTheme.colorScheme
    // The map outlives recompositions. As a state map, writes to it recompose the wheels that read
    // it.
    val selections = remember { mutableStateMapOf<String, String>() }

    // The block runs again whenever visible, columns or selectedValues change, but it reseeds only
    // while visible. Hiding the panel leaves the map untouched during the exit animation, and
    // reopening flips visible, which reseeds from the caller's values.
    remember(visible, columns, selectedValues) {
        if (visible) {
            val defaults = pickerPanelSelections(columns, selectedValues)
            selections.clear()
            selections.putAll(defaults)
        }
    }

    CozeOverlay(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Enter slides up from a full sheet height below while fading in; exit mirrors it.
            // Both take 300ms with the theme easings.
            AnimatedVisibility(
                visible = visible,
                enter = slideInVertically(
                    animationSpec = tween(durationMillis = 300, easing = CozeEasing.enter),
                    initialOffsetY = { it },
                ) + fadeIn(
                    animationSpec = tween(durationMillis = 300, easing = CozeEasing.enter),
                ),
                exit = slideOutVertically(
                    animationSpec = tween(durationMillis = 300, easing = CozeEasing.exit),
                    targetOffsetY = { it },
                ) + fadeOut(
                    animationSpec = tween(durationMillis = 300, easing = CozeEasing.exit),
                ),
            ) {
                // Only the top corners are rounded because the sheet sits against the bottom edge.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                    color = colors.bg1,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding(),
                    ) {
                        // 标题栏：标题居中 + 关闭按钮右侧
                        PickerTitleBar(
                            title = title,
                            onClose = onDismiss,
                        )

                        // 分隔线
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.border2,
                            thickness = 0.5.dp,
                        )

                        // Each column report writes into the map, then passes a read-only copy
                        // from toMap, so callers never hold the live map. The first-composition
                        // reports from every column reach onSelectionChange too.
                        CozePickerWheels(
                            columns = columns,
                            selectedValues = selections,
                            onValueChange = { columnName, value ->
                                selections[columnName] = value
                                onSelectionChange(selections.toMap())
                            },
                            height = 256.dp,
                            highlightColor = colors.greyFill3,
                            modifier = Modifier.fillMaxWidth(),
                        )

                        // Reset does nothing when resetValues is null. Otherwise it validates the
                        // values against the options and replaces the map. Each wheel's
                        // selectedValue effect then scrolls it to the restored item once scrolling
                        // is idle.
                        PickerBottomActions(
                            onReset = {
                                if (resetValues != null) {
                                    selections.clear()
                                    selections.putAll(pickerPanelSelections(columns, resetValues))
                                    onSelectionChange(selections.toMap())
                                }
                            },
                            onConfirm = {
                                val values = selections.toMap()
                                onConfirm(values)
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds one entry per column. A preferred value is kept only if one of that column's options has
 * it; otherwise the first option's value is used. For example, options "1" and "2" with a
 * preferred value of "5" give "1". A column with no options maps to an empty string, and when
 * column names repeat, associate keeps the last one.
 */
internal fun pickerPanelSelections(
    columns: List<PickerColumn>,
    preferredValues: Map<String, String>,
): Map<String, String> {
    return columns.associate { column ->
        column.name to (
            preferredValues[column.name]
                ?.takeIf { value -> column.options.any { it.value == value } }
                ?: column.options.firstOrNull()?.value
                ?: ""
            )
    }
}

/**
 * 选择器面板顶部栏：取消、标题、确认按钮。
 */
@Composable
internal fun PickerTopBar(
    title: String?,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    val colors = CozeTheme.colorScheme
    // The three children align independently inside the Box, so the title stays centered whatever
    // the button widths are.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 4.dp),
    ) {
        TextButton(
            onClick = onCancel,
            modifier = Modifier.align(Alignment.CenterStart),
        ) {
            Text(
                text = "取消",
                color = colors.text2,
                fontSize = CozeTextSize.base,
            )
        }
        // Without a title, only the cancel and confirm buttons are shown at the two ends.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = colors.text1,
                fontSize = CozeTextSize.base,
                fontWeight = FontWeight.Medium,
            )
        }
        TextButton(
            onClick = onConfirm,
            modifier = Modifier.align(Alignment.CenterEnd),
        ) {
            Text(
                text = "确认",
                color = colors.brand3,
                fontSize = CozeTextSize.base,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * 选择器面板标题栏：标题居中，关闭按钮在右侧。
 */
@Composable
internal fun PickerTitleBar(
    title: String?,
    onClose: () -> Unit,
) {
    val colors = CozeTheme.colorScheme
    // The title is centered across the full width and the close button is pinned to the end, so
    // the close button does not shift the title.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 16.dp),
    ) {
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = colors.text1,
                fontSize = CozeTextSize.base,
                fontWeight = FontWeight.Medium,
            )
        }
        // A TextButton wraps the icon so it gets the standard ripple and touch target. Its content
        // description labels it for accessibility.
        TextButton(
            onClick = onClose,
            modifier = Modifier.align(Alignment.CenterEnd),
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier.size(20.dp),
                tint = colors.text1,
            )
        }
    }
}

/**
 * 选择器面板底部操作区：重置（次要按钮）与确认（主按钮）并排等宽。
 */
@Composable
internal fun PickerBottomActions(
    onReset: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Both buttons have weight 1 and are separated by 8dp, so they split the padded width equally.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The secondary variant visually ranks reset below confirm.
        CozeButton(
            modifier = Modifier.weight(1f),
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Large,
            onClick = onReset,
        ) {
            Text(text = "重置")
        }
        // No variant is passed here, so this button uses CozeButton's default variant.
        CozeButton(
            modifier = Modifier.weight(1f),
            size = ButtonSize.Large,
            onClick = onConfirm,
        ) {
            Text(text = "确认")
        }
    }
}
