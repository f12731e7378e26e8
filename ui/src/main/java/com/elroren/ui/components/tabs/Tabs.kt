/*
 * Draws a row of tab triggers with a Line, Text or Capsule indicator and tracks which key is
 * selected, either internally or through the caller's value. Each trigger reports its x offset and
 * width in pixels, and these are stored in a state map keyed by item key. The selected key's entry
 * becomes an indicator target in Dp, which is animated through animateDpAsState. The first
 * placement snaps with a zero-length tween. Once a measurement exists, a short delay switches on
 * the 150ms animation for later moves.
 */
package com.elroren.ui.components.tabs

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.baseMutedForeground
import kotlinx.coroutines.delay

/**
 * Line and Text indicators keep these fixed widths and are centred under the trigger. The Capsule
 * indicator instead takes its width from the measured trigger.
 */
private val LINE_INDICATOR_WIDTH = 19.dp
private val TEXT_INDICATOR_WIDTH = 20.dp
private val INDICATOR_HEIGHT = 2.dp
private val INDICATOR_CORNER = 1.dp
private val CAPSULE_CONTAINER_HEIGHT = 32.dp
private val CAPSULE_TRIGGER_HEIGHT = 28.dp
private val CAPSULE_TRIGGER_RADIUS = 8.dp

/**
 * 标签页导航组件。
 *
 * value 不为 null 时为受控模式，选中项完全由外部决定；否则内部持有选中状态。
 *
 * @param items 标签项列表
 * @param value 当前选中 key（受控模式）
 * @param defaultValue 默认选中 key
 * @param onValueChange 选中回调
 * @param variant 变体（[TabVariant]）
 * @param size 尺寸（[TabSize]）
 * @param scrollable 是否可水平滚动
 * @param showIndicator 是否显示指示器
 * @param contentColorNotSelected 未选中文本色（Capsule 模式），null 时用默认
 * @param fontWeightSelected 未选中时的字重（Capsule 模式），null 时用 Medium
 * @param indicatorElevation 指示器阴影高度（Capsule 模式）
 * @param tabBorderRadius 容器圆角（仅 Capsule）
 * @param indicatorRadius 指示器圆角（Capsule 模式）
 * @param progress 指示器位置（0..items.size-1，按当前 item 宽度定位，仅 Capsule）
 */
@Composable
fun CozeTabs(
    items: List<TabItem>,
    modifier: Modifier = Modifier,
    value: String? = null,
    defaultValue: String? = null,
    onValueChange: ((String) -> Unit)? = null,
    variant: TabVariant = TabVariant.Line,
    size: TabSize = TabSize.Default,
    scrollable: Boolean = false,
    showIndicator: Boolean = true,
    contentColorNotSelected: Color? = null,
    fontWeightSelected: FontWeight? = null,
    indicatorElevation: Dp = 0.dp,
    tabBorderRadius: Dp = CozeRadius.md,
    indicatorRadius: Dp = CAPSULE_TRIGGER_RADIUS,
    progress: Float? = null,
) {
    // Converts the pixel measurements from onGloballyPositioned into Dp for the indicator.
    val density = LocalDensity.current
    // value != null 为受控模式；否则使用 defaultValue 或首个 item 初始化的内部状态
    val selectedState = remember { mutableStateOf(defaultValue ?: items.firstOrNull()?.key ?: "") }
    // remember has no keys, so later changes to defaultValue or items never reset the internal
    // selection. If value goes back to null, the last internal key is used again.
    val isControlled = value != null
    val currentValue = value ?: selectedState.value

    // 每个 item 的像素位置 + 宽度（由 onGloballyPositioned 测量）
    val itemPixels = remember { mutableStateMapOf<String, Pair<Float, Float>>() }
    // 首次定位时不播放动画，下一帧起才启用动画过渡
    var initDone by remember { mutableStateOf(false) }

    // Null until the selected trigger has been laid out, or when the key matches no stored entry
    // (such as "" for an empty list). While null, the targets fall back to 0.dp and the indicator
    // is not drawn.
    val current = itemPixels[currentValue]

    // ── 指示器目标值计算 ──
    // Line/Text: 固定宽度，居中于当前 item
    // Capsule: 宽度 = item 宽度；有 progress 时按 progress × 宽度定位
    val indicatorTarget = when (variant) {
        TabVariant.Capsule -> {
            // Capsule width equals the selected trigger's measured width, e.g. 160px at density 2
            // gives 80.dp.
            val w = if (current != null) with(density) { current.second.toDp() } else 0.dp
            val x = when {
                // Progress is clamped to 0..items.size-1 and multiplied by the selected trigger's
                // width, e.g. width 80.dp and progress 1.5 give x = 120.dp. coerceAtLeast(0) stops
                // the upper bound reaching -1 for an empty list, which would make coerceIn throw.
                progress != null && current != null -> w * progress.coerceIn(0f, (items.size - 1).coerceAtLeast(0).toFloat())
                current != null -> with(density) { current.first.toDp() }
                else -> 0.dp
            }
            w to x
        }
        TabVariant.Text -> {
            val w = TEXT_INDICATOR_WIDTH
            val x = if (current != null) {
                with(density) {
                    // Centres the bar under the trigger. For a trigger at 100px, 60px wide, at
                    // density 2: 50.dp + 15.dp - 10.dp = 55.dp with the 20.dp Text width.
                    current.first.toDp() + current.second.toDp() / 2 - w / 2
                }
            } else 0.dp
            w to x
        }
        TabVariant.Line -> {
            val w = LINE_INDICATOR_WIDTH
            val x = if (current != null) {
                with(density) {
                    current.first.toDp() + current.second.toDp() / 2 - w / 2
                }
            } else 0.dp
            w to x
        }
    }

    // ── 指示器动画（standard 150ms）──
    val spec = tween<Dp>(durationMillis = if (initDone) 150 else 0, easing = CozeEasing.standard)
    // Both x and width share one spec, so they snap together on first placement and animate
    // together afterwards.
    val xDp = animateDpAsState(indicatorTarget.second, spec, label = "indicator_left").value
    val widthDp = animateDpAsState(indicatorTarget.first, spec, label = "indicator_width").value

    // Restarts whenever the selected measurement changes, but only acts once. After the first
    // non-null measurement it waits 16ms so the snapped position is applied before animation is
    // enabled. initDone is never reset.
    LaunchedEffect(current) {
        if (current != null && !initDone) {
            delay(16)
            initDone = true
        }
    }

    // In controlled mode only the callback runs, so the indicator moves only when the caller
    // passes the new value back. The callback fires on every click, including on the already
    // selected tab.
    fun setValue(key: String) {
        if (!isControlled) selectedState.value = key
        onValueChange?.invoke(key)
    }

    val scrollState = rememberScrollState()
    // Every variant yields a concrete height, so the Dp.Unspecified checks below always take the
    // height and fillMaxHeight branches.
    val containerHeight = when (variant) {
        TabVariant.Capsule -> CAPSULE_CONTAINER_HEIGHT
        TabVariant.Text -> 48.dp
        TabVariant.Line -> 40.dp
    }
    val bgColor = when (variant) {
        TabVariant.Capsule -> CozeTheme.colorScheme.alphaBlack90
        TabVariant.Text -> MaterialTheme.colors.onPrimary
        TabVariant.Line -> MaterialTheme.colors.background
    }
    val rootShape = if (variant == TabVariant.Capsule) {
        RoundedCornerShape(tabBorderRadius)
    } else RoundedCornerShape(0.dp)
    // Capsule padding is 2.dp on all sides, so the 32.dp container leaves exactly 28.dp, matching
    // CAPSULE_TRIGGER_HEIGHT.
    val rootPadding = when (variant) {
        TabVariant.Capsule -> PaddingValues(2.dp)
        TabVariant.Text, TabVariant.Line -> PaddingValues(horizontal = 16.dp)
    }
    // Text triggers are grouped in the centre with 16.dp gaps. The other variants start-align and,
    // when not scrollable, share the width through weight.
    val rootArrangement = if (variant == TabVariant.Text) {
        Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
    } else Arrangement.Start

    Box(
        modifier = modifier.fillMaxWidth(),
        propagateMinConstraints = false,
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes after clip and background, so the trigger row and the indicator share the
        // same padded origin. This lets the measured trigger x be reused directly as the indicator
        // offset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (containerHeight != Dp.Unspecified) Modifier.height(containerHeight) else Modifier)
                .clip(rootShape)
                .background(bgColor)
                .padding(rootPadding),
        ) {
            // Trigger row：zIndex(1f) 压在指示器上方（指示器默认 0f）
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (containerHeight != Dp.Unspecified) Modifier.fillMaxHeight() else Modifier)
                    .then(if (scrollable) Modifier.horizontalScroll(scrollState) else Modifier)
                    .zIndex(1f),
                horizontalArrangement = rootArrangement,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each trigger writes its own entry into itemPixels. A duplicate key overwrites
                // the earlier entry, and entries for removed items stay in the map.
                items.forEach { item ->
                    val isSelected = currentValue == item.key
                    TabTrigger(
                        item = item,
                        isSelected = isSelected,
                        variant = variant,
                        size = size,
                        scrollable = scrollable,
                        contentColorNotSelected = contentColorNotSelected,
                        fontWeightSelected = fontWeightSelected,
                        onClick = { setValue(item.key) },
                        onPositioned = { offsetX, w -> itemPixels[item.key] = offsetX to w },
                    )
                }
            }

            // 指示器（Box + 手动定位）
            if (showIndicator && current != null) {
                when (variant) {
                    TabVariant.Capsule -> {
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .offset(x = (if (progress != null) indicatorTarget.second else xDp) - with(density) { scrollState.value.toDp() }, y = 0.dp)
                                .width(widthDp)
                                .fillMaxHeight()
                                .then(
                                    if (indicatorElevation > 0.dp) {
                                        // The shadow is only added for a positive elevation and
                                        // uses the same rounded shape as the clip below.
                                        Modifier.shadow(indicatorElevation, RoundedCornerShape(indicatorRadius))
                                    } else Modifier,
                                )
                                .clip(RoundedCornerShape(indicatorRadius))
                                .background(MaterialTheme.colors.background),
                        )
                    }
                    TabVariant.Text, TabVariant.Line -> {
                        // A 2.dp bar pinned to the bottom edge. It is shifted left by the scroll
                        // offset for the same reason as the capsule.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .offset(x = xDp - with(density) { scrollState.value.toDp() }, y = 0.dp)
                                .width(widthDp)
                                .height(INDICATOR_HEIGHT)
                                .clip(RoundedCornerShape(INDICATOR_CORNER))
                                .background(MaterialTheme.colors.onBackground),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders one tab, picking colour, weight and font size from variant and selection. It reports its
 * position in the row and its outer width to the parent through onPositioned.
 */
@Composable
private fun RowScope.TabTrigger(
    item: TabItem,
    isSelected: Boolean,
    variant: TabVariant,
    size: TabSize,
    scrollable: Boolean,
    contentColorNotSelected: Color?,
    fontWeightSelected: FontWeight?,
    onClick: () -> Unit,
    onPositioned: (Float, Float) -> Unit,
) {
    val theme = CozeTheme.colorScheme

    // 未选中时的文本色按变体决定
    val textColor = when (variant) {
        // For Capsule, an unselected trigger uses contentColorNotSelected when given, else
        // onBackground, the same as a selected one.
        TabVariant.Capsule -> if (isSelected) MaterialTheme.colors.onBackground else contentColorNotSelected ?: MaterialTheme.colors.onBackground
        TabVariant.Text -> if (isSelected) MaterialTheme.colors.onBackground else CozeTheme.colorScheme.baseMutedForeground
        TabVariant.Line -> if (isSelected) MaterialTheme.colors.onBackground else theme.text3
    }
    val fontWeight = when (variant) {
        // The parameter named fontWeightSelected is applied only to unselected Capsule triggers.
        // Selected ones are always Medium.
        TabVariant.Capsule -> if (isSelected) FontWeight.Medium else fontWeightSelected ?: FontWeight.Medium
        TabVariant.Text -> FontWeight.Medium
        TabVariant.Line -> if (isSelected) FontWeight.Medium else FontWeight.Normal
    }
    val fontSize = when (variant) {
        TabVariant.Capsule -> CozeTextSize.sm
        TabVariant.Text -> CozeTextSize.xl
        TabVariant.Line -> when (size) {
            // Only the Line variant reacts to size: 15.sp for Default and CozeTextSize.lg for
            // Large.
            TabSize.Default -> 15.sp
            TabSize.Large -> CozeTextSize.lg
        }
    }
    val contentGap = if (variant == TabVariant.Capsule) 8.dp else 4.dp

    // Without scrolling, Line and Capsule triggers split the row width equally. Scrollable and
    // Text triggers size to their content.
    val weightModifier = if (!scrollable && variant != TabVariant.Text) {
        Modifier.weight(1f)
    } else Modifier
    val heightModifier = if (variant == TabVariant.Capsule) Modifier else Modifier.fillMaxHeight()

    // The position callback sits before the Capsule height, clip and padding modifiers, so the
    // reported width includes the 8.dp horizontal padding. This makes the capsule indicator cover
    // the whole trigger. It runs on every re-layout and writes state, which recomposes the parent.
    val baseModifier = weightModifier.then(heightModifier)
        .onGloballyPositioned { coords ->
            onPositioned(
                coords.positionInParent().x,
                coords.size.width.toFloat(),
            )
        }

    // Capsule 模式：固定高度 + 圆角 + 内边距
    val triggerModifier = if (variant == TabVariant.Capsule) {
        // Each capsule trigger is 28.dp tall, matching the indicator drawn behind it once padding
        // is applied.
        baseModifier
            .height(CAPSULE_TRIGGER_HEIGHT)
            .clip(RoundedCornerShape(CAPSULE_TRIGGER_RADIUS))
            .padding(horizontal = 8.dp, vertical = 4.dp)
    } else baseModifier

    // No ripple is drawn and semantics mark the trigger as a tab. A disabled item ignores clicks
    // and is drawn at 40% alpha.
    Row(
        modifier = triggerModifier
            .selectable(
                selected = isSelected,
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                role = Role.Tab,
                onClick = onClick,
                enabled = !item.disabled,
            )
            .then(if (item.disabled) Modifier.alpha(0.4f) else Modifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 前缀图标
        item.prefix?.let { prefix ->
            Box(modifier = Modifier.zIndex(10f), contentAlignment = Alignment.Center) { prefix() }
            // The gap is 8.dp for Capsule and 4.dp otherwise. It only appears when a prefix
            // exists.
            Spacer(Modifier.width(contentGap))
        }
        // Single-line label, so long labels are cut rather than wrapping and changing the trigger
        // height.
        Text(
            text = item.label,
            modifier = Modifier.zIndex(10f),
            maxLines = 1,
            style = TextStyle(
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
            ),
        )
        // 后缀图标
        item.suffix?.let { suffix ->
            Spacer(Modifier.width(contentGap))
            // Suffix mirrors the prefix, with the gap placed before it.
            Box(modifier = Modifier.zIndex(10f), contentAlignment = Alignment.Center) { suffix() }
        }
    }
}

// ---------- Previews ----------
private val previewItems = listOf(
    TabItem("all", "All"),
    TabItem("recent", "Recent"),
    TabItem("popular", "Popular"),
)

/**
 * The third item is disabled, so its trigger renders faded and cannot be selected by clicking.
 */
private val previewItemsWithDisabled = listOf(
    TabItem("tab1", "Enabled"),
    TabItem("tab2", "Active"),
    TabItem("tab3", "Disabled", disabled = true),
)
