/*
 * Builds a bottom panel in Compose, along with the math for its heights and its enter and exit
 * motion. FixedHeightBasicPanel and MultiHeightBasicPanel each keep one panel's drag state and
 * turn it into a pointerInput modifier. They pass everything else to BasicPanelSurface, which
 * stacks the header, a padded content box and a bottom spacer, with an optional indicator drawn
 * over them. BasicPanelHeader decides which back, close or custom slots appear and places them
 * around BasicPanelTitle, either centered or start-aligned. calculateBasicPanelHeightsPx turns a
 * height spec into an ascending, de-duplicated pixel list, and CozePanelEntrance plus the
 * transition helpers animate the panel and its scrim.
 */
package com.elroren.ui.components.basicpanel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import kotlinx.coroutines.CompletableDeferred
import kotlin.math.PI
import kotlin.math.sin
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.abs
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animate
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.material.Text
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * Draws the panel's header, or nothing at all when there is no title, no back or close flag and no
 * leading or trailing slot. Custom trailing content wins over the close button. The close button
 * reports BasicPanelDismissRole.Close through onDismissRequest. When horizontalPadding is given it
 * replaces both the default start and end paddings.
 */
@Composable
internal fun BasicPanelHeader(
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    alignment: BasicPanelTitleAlignment,
    height: Dp,
    showClose: Boolean,
    showCloseBackground: Boolean,
    headerIconSize: Dp,
    closeContentDescription: String?,
    showBack: Boolean,
    leadingContent: (@Composable () -> Unit)?,
    trailingContent: (@Composable () -> Unit)?,
    onBack: (() -> Unit)?,
    onDismissRequest: (BasicPanelDismissRole) -> Unit,
    horizontalPadding: Dp? = null,
) {
    // A custom titleContent counts as a title even when title is null, so either one reserves the
    // title slot.
    val hasTitle = title != null || titleContent != null
    // The early return emits no layout at all, so an empty header takes zero height instead of an
    // empty box of the given height.
    if (!hasTitle && !showClose && !showBack && leadingContent == null && trailingContent == null) return

    // The back button takes precedence over any custom leading content.
    val resolvedLeading = if (showBack) {
        // With a null onBack the back button is still shown and clickable, but the click does
        // nothing.
        @Composable {
            BasicPanelIconButton(
                vector = CozeIcons.chevronLeft,
                contentDescription = "Back",
                size = headerIconSize,
                onClick = { onBack?.invoke() },
            )
        }
    } else {
        leadingContent
    }

    // Because of the elvis order, a non-null trailingContent hides the close button even when
    // showClose is true. With neither set, the trailing slot is null and nothing is placed at the
    // end.
    val resolvedTrailing = trailingContent ?: if (showClose) {
        @Composable {
            BasicPanelIconButton(
                vector = CozeIcons.x,
                contentDescription = closeContentDescription,
                withBackground = showCloseBackground,
                size = headerIconSize,
                onClick = {
                    onDismissRequest(BasicPanelDismissRole.Close)
                },
            )
        }
    } else {
        null
    }

    // Center stacks the leading slot, title and trailing slot as overlapping children of one Box,
    // so the title stays centered across the full width whatever the slot widths. Start places
    // them side by side in a Row.
    when (alignment) {
        BasicPanelTitleAlignment.Center -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height),
                contentAlignment = Alignment.TopStart,
            ) {
                resolvedLeading?.let {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = horizontalPadding ?: BasicPanelHeaderStartPadding),
                    ) {
                        it()
                    }
                }
                if (hasTitle) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .padding(
                                horizontal = if (showClose || showBack) {
                                    BasicPanelCenteredTitleInset
                                } else {
                                    BasicPanelCenteredTitlePadding
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        BasicPanelTitle(
                            title = title,
                            titleContent = titleContent,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                resolvedTrailing?.let {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = horizontalPadding ?: BasicPanelHeaderEndPadding),
                    ) {
                        it()
                    }
                }
            }
        }

        // In Start mode the Row's own padding takes the place of the per-slot padding that Center
        // mode puts on each overlaid box.
        BasicPanelTitleAlignment.Start -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .padding(
                        start = horizontalPadding ?: BasicPanelHeaderStartPadding,
                        end = horizontalPadding ?: BasicPanelHeaderEndPadding,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The gap follows the leading slot only when that slot exists, so without leading
                // content the title begins right at the start padding.
                resolvedLeading?.let {
                    it()
                    Spacer(Modifier.width(BasicPanelHeaderGap))
                }
                if (hasTitle) {
                    // weight(1f) gives the title all the width the slots leave, so a long text
                    // title is cut with an ellipsis instead of pushing the trailing slot out of
                    // the row.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        BasicPanelTitle(
                            title = title,
                            titleContent = titleContent,
                            textAlign = TextAlign.Start,
                        )
                    }
                } else {
                    // Without a title this spacer takes the leftover width, which keeps trailing
                    // content pinned to the end.
                    Spacer(Modifier.weight(1f))
                }
                resolvedTrailing?.let {
                    Spacer(Modifier.width(BasicPanelHeaderGap))
                    it()
                }
            }
        }
    }
}





/**
 * 底部面板的根容器，负责统一处理背景、圆角、滚动和高度策略。
 *
 * [modifier] 处理布局尺寸，[fillMaxHeight] 控制是否展开到可用高度，
 * [statusBarPadding] 控制是否把内容顶到状态栏以下，[contentHeightMax] 限制正文高度，
 * [headerModifier] 挂在标题区（仅拖拽把手时的拖拽手势）。
 *
 * ## 布局结构
 * ```
 * ┌─ Box (modifier) ────────────────────────────┐
 * │  ┌─ Column ────────────────────────────────┐ │
 * │  │  Box (headerModifier + header)          │ │
 * │  │  Box (content + contentPadding)         │ │
 * │  │  Spacer (bottomPadding)                 │ │
 * │  └─────────────────────────────────────────┘ │
 * │  [indicator 浮层]                            │
 * └──────────────────────────────────────────────┘
 * ```
 */
@Composable
private fun BasicPanelSurface(
    modifier: Modifier,
    fillMaxHeight: Boolean,
    statusBarPadding: Boolean = false,
    backgroundColor: Color,
    cornerRadius: Dp,
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    titleAlignment: BasicPanelTitleAlignment,
    headerHeight: Dp,
    showClose: Boolean,
    showCloseBackground: Boolean,
    headerIconSize: Dp,
    headerHorizontalPadding: Dp? = null,
    closeContentDescription: String?,
    showBack: Boolean,
    titleLeft: (@Composable () -> Unit)?,
    titleRight: (@Composable () -> Unit)?,
    showIndicator: Boolean,
    contentPadding: PaddingValues?,
    scrollable: Boolean,
    contentHeightMax: Dp?,
    bottomPadding: Dp,
    onBack: () -> Unit,
    requestDismiss: (BasicPanelDismissRole) -> Unit,
    headerModifier: Modifier,
    content: @Composable () -> Unit,
) {
    // Header is shown whenever any of its slots has content. When none are set,
    // the top padding collapses so the panel does not reserve empty space.
    val hasHeader =
        title != null ||
            titleContent != null ||
            showClose ||
            showBack ||
            titleLeft != null ||
            titleRight != null
    // A contentPadding passed by the caller is used unchanged. The default uses
    // BasicPanelContentPadding on each side except the top, which drops to zero when a header is
    // present so the header height alone separates title and content.
    val effectiveContentPadding =
        contentPadding ?: PaddingValues(
            start = BasicPanelContentPadding,
            end = BasicPanelContentPadding,
            top = if (hasHeader) 0.dp else BasicPanelContentPadding,
            bottom = BasicPanelContentPadding,
        )
    // The scroll state is remembered, so the scroll position survives recomposition of the
    // surface.
    val scrollState = rememberScrollState()

    // Clipping comes before the background, so the fill is cut to the shape with rounded top
    // corners while the bottom corners stay square. focusable and semantics on this root make the
    // whole panel one focus target that carries the title-derived accessibility properties.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = cornerRadius,
                    topEnd = cornerRadius,
                ),
            )
            .background(color = backgroundColor)
            .focusable()
            .semantics(mergeDescendants = false) {
                // mergeDescendants = false keeps the header buttons and the content as separate
                // accessibility nodes under this surface node.
                basicPanelSurfaceSemantics(title, this)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // fillMaxHeight here is what lets the content box's weight(1f) below claim the height left
        // between header and bottom spacer. statusBarsPadding moves the whole column, header
        // included, below the status bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier)
                .then(
                    if (statusBarPadding) Modifier.statusBarsPadding() else Modifier,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // headerModifier wraps the full-width header box. In drag-handle-only mode this lets
            // the drag gesture cover the whole header area, not just its title text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(headerModifier),
                contentAlignment = Alignment.TopStart,
            ) {
                BasicPanelHeader(
                    title = title,
                    titleContent = titleContent,
                    alignment = titleAlignment,
                    height = headerHeight,
                    showClose = showClose,
                    showCloseBackground = showCloseBackground,
                    headerIconSize = headerIconSize,
                    horizontalPadding = headerHorizontalPadding,
                    closeContentDescription = closeContentDescription,
                    showBack = showBack,
                    leadingContent = titleLeft,
                    trailingContent = titleRight,
                    onBack = onBack,
                    onDismissRequest = requestDismiss,
                )
            }
            // Modifier order matters here. weight takes the leftover column height, heightIn then
            // caps it, and verticalScroll is bounded by that result. Padding applied after
            // verticalScroll sits inside the scrolled content, so it scrolls with it. Example:
            // with contentHeightMax 400.dp, scrollable true and content that needs 600.dp, the box
            // is 400.dp tall and the remaining 200.dp is reached by scrolling.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (fillMaxHeight) Modifier.weight(1f) else Modifier)
                    .then(if (contentHeightMax != null) Modifier.heightIn(max = contentHeightMax) else Modifier)
                    .then(if (scrollable) Modifier.verticalScroll(scrollState) else Modifier)
                    .padding(
                        effectiveContentPadding,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
            // bottomPadding lies outside the scroll area, so it stays fixed below the content box.
            Spacer(Modifier.height(bottomPadding))
        }

        // Drawn after the Column inside the outer Box, the indicator overlays the top of the
        // header and takes no layout space.
        if (showIndicator) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = BasicPanelIndicatorTopPadding)
                    .width(BasicPanelIndicatorWidth)
                    .height(BasicPanelIndicatorHeight)
                    .clip(RoundedCornerShape(999.dp))
                    .background(
                        color = CozeTheme.colorScheme.alphaBlack90,
                    ),
            )
        }
    }
}

// 面板整体入场动画。
@Composable
public fun CozePanelEntrance(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Progress runs from 1 down to 0 and drives only the scale in graphicsLayer below. It does not
    // translate the panel.
    val offset = remember { Animatable(1f) }
    // The deferred is completed from the draw phase, so the effect cannot begin animating before
    // the content has been drawn once.
    val firstDraw = remember { CompletableDeferred<Unit>() }

    // The key is a remembered deferred, so the effect launches once while this composable stays in
    // composition, and again only if it leaves and re-enters.
    LaunchedEffect(firstDraw) {
        // 等待首次绘制和下一帧后再启动动画。
        firstDraw.await()
        withFrameNanos {}
        offset.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 200, easing = BasicPanelMotion.easing),
        )
    }

    Box(
        modifier =
            modifier
                .drawWithContent {
                    // The completion check skips redundant calls on later frames, while
                    // drawContent still runs on every draw.
                    if (!firstDraw.isCompleted) {
                        firstDraw.complete(Unit)
                    }
                    drawContent()
                }
                .graphicsLayer {
                    // Reading offset.value inside graphicsLayer updates only layer properties on
                    // each animation frame, without recomposing the content.
                    val progress = offset.value
                    // sin(progress·PI) is zero at both ends and peaks at progress 0.5. At 1 and 0
                    // the scale is 1, up to float rounding of sin(PI). At 0.5 wobble is 0.3,
                    // giving scaleX 1.3 and scaleY 0.7.
                    val ripple = sin(progress * PI).toFloat()
                    val wobble = 0.3f * ripple

                    // The two axes move by the same amount in opposite directions: the content
                    // widens while it flattens, then settles back to 1 as the 200 ms tween ends.
                    scaleX = 1f + wobble
                    scaleY = 1f - wobble
                },
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

// 面板图标按钮，可选圆形背景。
@Composable
private fun BasicPanelIconButton(
    vector: ImageVector,
    contentDescription: String?,
    withBackground: Boolean = true,
    size: Dp = BasicPanelIconSize,
    onClick: () -> Unit,
) {
    // With withBackground false, no fill is added, and only the clip and click handling remain.
    val backgroundModifier =
        if (withBackground) {
            Modifier.background(CozeTheme.colorScheme.alphaBlack95)
        } else {
            Modifier
        }

    // The touch target is BasicPanelIconButtonSize while the glyph uses size, so the icon can
    // shrink without shrinking the clickable area. Clipping to CircleShape before background and
    // clickable keeps both the fill and the press indication round.
    Box(
        modifier =
            Modifier.size(BasicPanelIconButtonSize)
                .clip(CircleShape)
                .then(backgroundModifier)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics(mergeDescendants = true) {
                    // A null contentDescription sets no label, so such a button is announced only
                    // through its Button role.
                    contentDescription?.let { basicPanelIconButtonDescription(it, this) }
                },
        contentAlignment = Alignment.Center,
    ) {
        // The icon's own description is null because the label sits on the merged parent node.
        // Giving the icon one as well would announce it twice.
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * 固定高度的基础面板。
 *
 * 负责计算面板的高度约束并处理纵向拖拽关闭手势，最终交给 [BasicPanelSurface] 渲染。
 *
 * @param basicPanelIgnoresSystemBars 全屏面板：铺满可用高度，内容放到状态栏以下。
 * @param basicPanelContentHeightMax 正文的最大高度；为空时不单独限制正文。
 * @param basicPanelHeightMax 面板整体的最大高度。
 * @param draggable 是否启用拖拽关闭。
 * @param dragHandleOnly 为 true 时只有标题区响应拖拽，否则整个面板都可拖。
 * @param requestDismiss 请求关闭面板时回调关闭原因。
 * @param content 面板正文内容。
 */
@Composable
internal fun FixedHeightBasicPanel(
    basicPanelIgnoresSystemBars: Boolean,
    basicPanelContentHeightMax: Dp?,
    basicPanelHeightMax: Dp,
    draggable: Boolean,
    dragHandleOnly: Boolean,
    panelBackgroundColor: Color,
    cornerRadius: Dp,
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    titleAlignment: BasicPanelTitleAlignment,
    headerHeight: Dp,
    showClose: Boolean,
    showCloseBackground: Boolean,
    headerIconSize: Dp,
    headerHorizontalPadding: Dp? = null,
    closeContentDescription: String?,
    showBack: Boolean,
    titleLeft: (@Composable () -> Unit)?,
    titleRight: (@Composable () -> Unit)?,
    showIndicator: Boolean,
    contentPadding: PaddingValues?,
    contentScrollable: Boolean,
    bottomPadding: Dp,
    modifier: Modifier,
    onBack: () -> Unit,
    requestDismiss: (BasicPanelDismissRole) -> Unit,
    content: @Composable () -> Unit,
) {
    // density is used only to turn basicPanelHeightMax into pixels while no measured height is
    // available.
    val density = LocalDensity.current
    // 拖拽过程中的位移和速度信息需要跨手势事件持续累积，因此单独维护状态。
    var dragOffsetY by remember { mutableFloatStateOf(0f) }
    // dragDistanceY is the signed sum of all deltas in the gesture and can go negative, unlike the
    // clamped dragOffsetY.
    var dragDistanceY by remember { mutableFloatStateOf(0f) }
    // Times are pointer uptime milliseconds. Zero means no drag event has arrived yet in the
    // current gesture.
    var dragStartTimeMs by remember { mutableStateOf(0L) }
    var dragEndTimeMs by remember { mutableStateOf(0L) }
    // 记录面板测量到的实际高度（像素），用于拖拽关闭阈值判断。
    val measuredPanelHeightPx = remember { mutableFloatStateOf(0f) }
    // Before the first layout pass the measurement is zero, so the maximum height is used until a
    // real size arrives.
    val panelHeightPx =
        when {
            // 优先使用测量到的真实高度。
            measuredPanelHeightPx.floatValue > 0f -> measuredPanelHeightPx.floatValue
            // 尚未测量时，以最大高度作为拖拽关闭阈值的参考值。
            else -> with(density) { basicPanelHeightMax.toPx() }
        }
    // 拖拽关闭时通过拖动距离和速度一起判断是应该回弹还是直接触发关闭。
    val dragModifier =
        if (draggable) {
            // Keying on panelHeightPx and requestDismiss restarts the gesture handler when the
            // measured height or callback changes, so onDragEnd never uses a stale threshold; a
            // restart also drops any drag in progress.
            Modifier.pointerInput(panelHeightPx, requestDismiss) {
                // detectVerticalDragGestures calls onDragStart, then onVerticalDrag for each move,
                // and finishes with either onDragEnd or onDragCancel.
                detectVerticalDragGestures(
                    onDragStart = {
                        // 每次手势开始前都把所有拖拽缓存复位，避免带入上一轮的位移与速度残值。
                        dragOffsetY = 0f
                        dragDistanceY = 0f
                        dragStartTimeMs = 0L
                        dragEndTimeMs = 0L
                    },
                    onDragEnd = {
                        // 结束时同时参考关闭距离阈值和平均速度阈值，兼顾慢拖拽和轻扫两种交互。
                        val dragTimeMs = dragEndTimeMs - dragStartTimeMs
                        val velocity = if (dragTimeMs > 0) abs(dragDistanceY) / dragTimeMs else 0f
                        if (dragOffsetY > 0f &&
                            shouldDismissBasicPanel(dragOffsetY, panelHeightPx, velocity)
                        ) {
                            // Example: dragging 300 px down over 150 ms gives a velocity of 2 px
                            // per ms. shouldDismissBasicPanel receives the clamped downward
                            // offset, the panel height in pixels and that velocity. A drag that
                            // only goes up leaves dragOffsetY at 0 and never dismisses. The
                            // timestamps are not cleared here; onDragStart resets them for the
                            // next gesture.
                            requestDismiss(BasicPanelDismissRole.Gesture)
                        }
                        dragOffsetY = 0f
                        dragDistanceY = 0f
                    },
                    onDragCancel = {
                        // 手势取消与结束共用相同复位路径，保证中断后不会残留半截拖拽状态。
                        dragOffsetY = 0f
                        dragDistanceY = 0f
                    },
                    onVerticalDrag = { change, dragAmount ->
                        // 第一个拖拽事件到来时记录起始时间，后续结束时才能计算平均速度。
                        if (dragStartTimeMs == 0L) {
                            // The two accumulators diverge on mixed moves. Dragging up 100 px and
                            // then down 50 px leaves dragOffsetY at 50 and dragDistanceY at -50,
                            // and the velocity in onDragEnd uses its absolute value, 50.
                            dragStartTimeMs = change.uptimeMillis
                        }
                        dragEndTimeMs = change.uptimeMillis
                        dragDistanceY += dragAmount
                        // 向上拖动不对面板产生物理位移，因此这里只保留向下方向的拖拽偏移。
                        dragOffsetY = (dragOffsetY + dragAmount).coerceAtLeast(0f)
                    },
                )
            }
        } else {
            // Empty modifier, so disabling dragging changes neither branch of the dragHandleOnly
            // split.
            Modifier
        }

    // The height constraint comes before onSizeChanged so the measured height is the constrained
    // one; dragging attaches here only when the whole panel is the handle.
    val baseModifier = modifier
        .heightIn(max = basicPanelHeightMax)
        .onSizeChanged(measuredPanelHeightPx::onFixedHeightSizeChanged)
        .then(if (dragHandleOnly) Modifier else dragModifier)

    // 最终把所有配置折算成统一的 Surface 渲染；内容区仍然保持由调用方完全自定义的原则。
    BasicPanelSurface(
        modifier = baseModifier,
        fillMaxHeight = basicPanelIgnoresSystemBars,
        statusBarPadding = basicPanelIgnoresSystemBars,
        backgroundColor = panelBackgroundColor,
        cornerRadius = cornerRadius,
        title = title,
        titleContent = titleContent,
        titleAlignment = titleAlignment,
        headerHeight = headerHeight,
        showClose = showClose,
        showCloseBackground = showCloseBackground,
        headerIconSize = headerIconSize,
        headerHorizontalPadding = headerHorizontalPadding,
        closeContentDescription = closeContentDescription,
        showBack = showBack,
        titleLeft = titleLeft,
        titleRight = titleRight,
        showIndicator = showIndicator,
        contentPadding = contentPadding,
        scrollable = contentScrollable,
        contentHeightMax = basicPanelContentHeightMax,
        bottomPadding = bottomPadding,
        onBack = onBack,
        requestDismiss = requestDismiss,
        headerModifier = if (dragHandleOnly) dragModifier else Modifier,
        content = content,
    )
}

// Enter/exit transitions for the panel and its scrim.
internal fun basicPanelScrimEnterTransition(): EnterTransition = fadeIn(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
)

/**
 * The exit fade uses the same 200 ms and easing as the enter fade, so the scrim appears and
 * disappears at the same pace.
 */
internal fun basicPanelScrimExitTransition(): ExitTransition = fadeOut(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
)

/**
 * The lambda maps the panel's full height to the starting offset. Since positive y points down,
 * the panel starts one panel-height below its resting place and slides up into it.
 */
internal fun basicPanelEnterTransition(): EnterTransition = slideInVertically(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
) { basicPanelEnterOffset(it) }

/**
 * The exit mirrors the enter, sliding down by the panel's full height over the same 200 ms the
 * scrim takes to fade.
 */
internal fun basicPanelExitTransition(): ExitTransition = slideOutVertically(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
) { basicPanelExitOffset(it) }

/**
 * 多档高度的基础面板：面板停在 [heights] 中的某一档，拖拽松手后由 [MultiHeightDragHandler]
 * 决定吸附到哪一档，或在 [dismissible] 允许时请求关闭。
 */
@Composable
internal fun MultiHeightBasicPanel(
    heights: List<Float>,
    maximumHeightPx: Float,
    draggable: Boolean,
    dragHandleOnly: Boolean,
    panelBackgroundColor: Color,
    cornerRadius: Dp,
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    titleAlignment: BasicPanelTitleAlignment,
    headerHeight: Dp,
    showClose: Boolean,
    showCloseBackground: Boolean,
    headerIconSize: Dp,
    headerHorizontalPadding: Dp? = null,
    closeContentDescription: String?,
    showBack: Boolean,
    titleLeft: (@Composable () -> Unit)?,
    titleRight: (@Composable () -> Unit)?,
    showIndicator: Boolean,
    contentPadding: PaddingValues?,
    contentScrollable: Boolean,
    bottomPadding: Dp,
    modifier: Modifier,
    onBack: () -> Unit,
    requestDismiss: (BasicPanelDismissRole) -> Unit,
    dismissible: (BasicPanelDismissRole) -> Boolean,
    content: @Composable () -> Unit,
) {
    // An empty list throws IllegalArgumentException here, before heights.first() below is reached.
    require(heights.isNotEmpty())

    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // These two states are keyed on heights, so a new list resets the snap index to 0 and the
    // displayed height to the first entry. The drag bookkeeping below is not keyed and survives
    // such a change.
    val currentSnapIndex = remember(heights) { mutableIntStateOf(0) }
    // The surface height below reads this state, and the state is handed to the handler. Any value
    // stored into it therefore resizes the panel on the next recomposition.
    val displayedHeightPx = remember(heights) { mutableFloatStateOf(heights.first()) }
    val draggedHeightDeltaPx = remember { mutableFloatStateOf(0f) }
    val dragStartTimeMs = remember { mutableStateOf(0L) }
    val dragEndTimeMs = remember { mutableStateOf(0L) }
    // Holds the current snap animation job in state that lives across gestures and handler
    // restarts. It starts as null.
    val snapAnimationJob = remember { mutableStateOf<Job?>(null) }
    val dragModifier = if (draggable) {
        // These keys restart the gesture detector whenever the heights, the bounds or the dismiss
        // callbacks change.
        Modifier.pointerInput(heights, maximumHeightPx, requestDismiss, dismissible) {
            // The handler is built inside the pointerInput block, so a restart caused by a key
            // change creates a fresh handler over the same remembered state objects.
            val handler = MultiHeightDragHandler(
                snapAnimationJob = snapAnimationJob,
                draggedHeightDeltaPx = draggedHeightDeltaPx,
                dragStartTimeMs = dragStartTimeMs,
                dragEndTimeMs = dragEndTimeMs,
                availableHeightPx = maximumHeightPx,
                snapHeightsPx = heights,
                dismissible = dismissible,
                onDismissRequest = requestDismiss,
                currentSnapIndex = currentSnapIndex,
                coroutineScope = scope,
                displayedHeightPx = displayedHeightPx,
            )
            // with makes the handler the receiver while this suspending pointer-input scope stays
            // available. invoke is the handler's entry point inside that scope.
            with(handler) { invoke() }
        }
    } else {
        Modifier
    }

    // The height always applies to the whole surface. dragHandleOnly moves only the drag handling
    // between the surface and the header.
    BasicPanelSurface(
        modifier = modifier
            .height(with(density) { displayedHeightPx.floatValue.toDp() })
            .then(if (dragHandleOnly) Modifier else dragModifier),
        fillMaxHeight = true,
        backgroundColor = panelBackgroundColor,
        cornerRadius = cornerRadius,
        title = title,
        titleContent = titleContent,
        titleAlignment = titleAlignment,
        headerHeight = headerHeight,
        showClose = showClose,
        showCloseBackground = showCloseBackground,
        headerIconSize = headerIconSize,
        headerHorizontalPadding = headerHorizontalPadding,
        closeContentDescription = closeContentDescription,
        showBack = showBack,
        titleLeft = titleLeft,
        titleRight = titleRight,
        showIndicator = showIndicator,
        contentPadding = contentPadding,
        scrollable = contentScrollable,
        contentHeightMax = null,
        bottomPadding = bottomPadding,
        onBack = onBack,
        requestDismiss = requestDismiss,
        headerModifier = if (dragHandleOnly) dragModifier else Modifier,
        content = content,
    )
}

/** Converts a panel height spec into ascending pixel heights, clamped to the visible area. */
fun calculateBasicPanelHeightsPx(
    availableHeightPx: Float,
    topInsetPx: Float,
    height: BasicPanelHeight,
    fixedHeightPx: (Dp) -> Float,
): List<Float> {
    // Negative sizes are rejected with IllegalArgumentException before any height is computed.
    require(availableHeightPx >= 0f)
    require(topInsetPx >= 0f)
    // Only a FullScreen spec may reach under the top inset. Every other spec, including SnapPoints
    // that contain FullScreen, is capped at availableHeightPx minus topInsetPx, and the cap is
    // floored at zero.
    val maxVisibleHeightPx = when (height) {
        BasicPanelHeight.FullScreen -> availableHeightPx
        else -> (availableHeightPx - topInsetPx).coerceAtLeast(0f)
    }
    // A spec other than SnapPoints becomes a one-entry list, so the same mapping handles single
    // heights and snap lists.
    val values = when (height) {
        is BasicPanelHeight.SnapPoints -> height.values
        else -> listOf(height)
    }
    // Fraction and MaxFraction are both scaled against availableHeightPx, not the inset-reduced
    // height. Only the clamp below keeps them inside the visible area.
    val result = values.map { candidate ->
        val rawPx = when (candidate) {
            BasicPanelHeight.FullScreen -> availableHeightPx
            is BasicPanelHeight.Fixed -> fixedHeightPx(candidate.value)
            is BasicPanelHeight.Fraction -> candidate.value * availableHeightPx
            is BasicPanelHeight.MaxFraction -> candidate.value * availableHeightPx
            is BasicPanelHeight.SnapPoints ->
                error("Nested BasicPanel snap points are not supported")
        }
        // Example: available 2000, inset 100 and SnapPoints of Fraction 0.5 and FullScreen give
        // raw values 1000 and 2000. The cap is 1900, so the result is 1000 and 1900.
        rawPx.coerceIn(0f, maxVisibleHeightPx)
    }
    // The order check runs on the clamped values before distinct, so entries that clamp to the
    // same value pass. A descending list throws IllegalArgumentException.
    require(result.zipWithNext().all { (start, end) -> start <= end })
    // distinct then drops such repeats. With the numbers above, Fraction 0.96 (1920) and
    // FullScreen both clamp to 1900 and become one snap point.
    return result.distinct()
}

// Offset of the enter transition: the full height of the panel.
private fun basicPanelEnterOffset(fullHeight: Int): Int = fullHeight

// Offset of the exit transition: the full height of the panel.
private fun basicPanelExitOffset(fullHeight: Int): Int = fullHeight

// Default dismiss check: every dismiss role is allowed.
private fun basicPanelAll(reason: BasicPanelDismissRole): Boolean = true

/**
 * Renders titleContent when present, otherwise the text title, otherwise nothing. The text is
 * single-line with an ellipsis and fills the width so that textAlign can take effect.
 */
@Composable
private fun BasicPanelTitle(
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    textAlign: TextAlign
) {
    // titleContent wins even when title is also set, so the text title is ignored whenever a
    // custom slot is supplied.
    if (titleContent != null) {
        titleContent()
    } else if (title != null) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = CozeTheme.colorScheme.text1,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            textAlign = textAlign,
            lineHeight = 28.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Writes the label into the given semantics receiver. The icon button calls this only when it has
 * a non-null description.
 */
private fun basicPanelIconButtonDescription(label: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = label
}
