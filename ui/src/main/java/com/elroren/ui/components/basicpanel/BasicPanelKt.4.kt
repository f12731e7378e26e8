package com.elroren.ui.components.basicpanel

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlin.math.abs

/**
 * 固定高度的基础面板。
 *
 * 负责计算面板的高度约束并处理纵向拖拽关闭手势，最终交给 [BasicPanelSurface] 渲染。
 *
 * @param visible 面板是否可见。
 * @param panelHeight 面板的固定高度；为空时以 [defaultHeight] 作为最大高度约束。
 * @param defaultHeight 未指定 [panelHeight] 时的最大高度。
 * @param draggable 是否启用拖拽关闭。
 * @param dragFromOuter 为 true 时拖拽手势交给 [BasicPanelSurface] 的拖拽修饰符，而不是挂在面板尺寸容器上。
 * @param animationDurationMs 面板显隐动画时长。
 * @param elevation 面板阴影层级。
 * @param title 面板主标题。
 * @param titleContent 面板自定义标题内容。
 * @param alignment 标题对齐方式。
 * @param titlePadding 标题内边距。
 * @param closable 是否显示内置关闭按钮。
 * @param scrollable 是否将正文包入垂直滚动容器。
 * @param cornerRadius 面板顶部圆角大小。
 * @param showDivider 是否显示头部分隔线。
 * @param headerActions 标题右侧额外操作区。
 * @param footerContent 正文下方的附属内容区，常用于操作按钮。
 * @param fullscreen 是否按全屏样式展示。
 * @param contentPadding 正文容器内边距。
 * @param dismissible 是否允许被蒙层点击关闭。
 * @param shadowElevation 面板额外阴影强度。
 * @param onCloseClick 点击内置关闭按钮时触发。
 * @param onDismissRequest 请求关闭面板时回调关闭原因。
 * @param content 面板正文内容。
 */
@Composable
private fun FixedHeightBasicPanel(
    visible: Boolean,
    panelHeight: Dp?,
    defaultHeight: Dp,
    draggable: Boolean,
    dragFromOuter: Boolean,
    animationDurationMs: Long,
    elevation: Float,
    title: String,
    titleContent: @Composable (() -> Unit)?,
    alignment: BasicPanelTitleAlignment,
    titlePadding: Float,
    closable: Boolean,
    scrollable: Boolean,
    cornerRadius: Float,
    subtitle: String,
    showDivider: Boolean,
    headerActions: @Composable (() -> Unit)?,
    footerContent: @Composable (() -> Unit)?,
    fullscreen: Boolean,
    contentPadding: PaddingValues,
    dismissible: Boolean,
    shadowElevation: Float,
    modifier: Modifier,
    onCloseClick: () -> Unit,
    onDismissRequest: (BasicPanelDismissRole) -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // 拖拽过程中的位移和速度信息需要跨手势事件持续累积，因此单独维护状态。
    var dragOffsetY by remember { mutableFloatStateOf(0f) }
    // Signed sum of every move, including upward ones, so reversing direction cancels out: up 100
    // then down 50 gives 50 after abs. dragOffsetY differs because it is clamped at zero.
    var dragDistanceY by remember { mutableFloatStateOf(0f) }
    var dragStartTimeMs by remember { mutableStateOf(0L) }
    var dragEndTimeMs by remember { mutableStateOf(0L) }
    // 记录面板测量到的实际高度（像素），用于拖拽关闭阈值判断。
    var measuredPanelHeightPx by remember { mutableFloatStateOf(0f) }
    // Before the first layout pass the measurement is zero, so the Dp height is used until a real
    // size arrives.
    val panelHeightPx =
        when {
            // 优先使用测量到的真实高度。
            measuredPanelHeightPx > 0f -> measuredPanelHeightPx
            // 尚未测量时，以显式高度或默认最大高度作为拖拽关闭阈值的参考值。
            else -> with(density) { (panelHeight ?: defaultHeight).toPx() }
        }
    // 拖拽关闭时通过拖动距离和速度一起判断是应该回弹还是直接触发关闭。
    val dragModifier =
        if (draggable) {
            // Keying on panelHeightPx and onDismissRequest restarts the gesture handler when the
            // measured height or callback changes, so onDragEnd never uses a stale threshold; a
            // restart also drops any drag in progress.
            Modifier.pointerInput(panelHeightPx, onDismissRequest) {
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
                            // Reached only when the drag ends with a net downward offset; upward
                            // or neutral drags only reset state.
                            onDismissRequest(BasicPanelDismissRole.Gesture)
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
                            // Zero marks "no move yet" and is cleared in onDragStart. Velocity is
                            // px per ms: 300 px over 150 ms gives 2.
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
            // Empty modifier, so disabling dragging changes neither branch of the dragFromOuter
            // split.
            Modifier
        }
    // 显式高度模式直接使用调用方给出的稳定高度；未指定时则退回基础面板的最大可用高度约束。
    val fixedHeightModifier =
        if (panelHeight != null) {
            Modifier.height(panelHeight)
        } else {
            // Without an explicit height the panel may shrink to its content but never exceeds
            // defaultHeight.
            Modifier.heightIn(max = defaultHeight)
        }

    // The height constraint comes before onSizeChanged so the measured height is the constrained
    // one; dragging attaches here only when dragFromOuter is false.
    val baseModifier = Modifier.then(fixedHeightModifier)
        .onSizeChanged { size ->
            measuredPanelHeightPx = size.height.toFloat()
        }
        .then(if (dragFromOuter) Modifier else dragModifier)

    // 最终把所有配置折算成统一的 Surface 渲染；内容区仍然保持由调用方完全自定义的原则。
    BasicPanelSurface(
        baseModifier,
        panelHeight != null,
        visible,
        animationDurationMs,
        elevation,
        title,
        titleContent,
        alignment,
        titlePadding,
        closable,
        scrollable,
        cornerRadius,
        subtitle,
        showDivider,
        headerActions,
        footerContent,
        fullscreen,
        contentPadding,
        dismissible,
        shadowElevation,
        modifier,
        onCloseClick,
        onDismissRequest,
        if (dragFromOuter) dragModifier else Modifier,
        content,
    )
}
