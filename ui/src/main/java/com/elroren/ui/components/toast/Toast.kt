/*
 * Shows short overlay messages (toasts) in Compose. CozeToast draws one toast: it starts its own
 * auto-dismiss timer, registers a token with an optional host state read from a CompositionLocal,
 * and returns early unless that state gives its token presentation for the resolved position. Text
 * variants use a pill row; the other variants pick a row or column layout with an icon or a drawn
 * spinner or progress ring. rememberCozeToastHostState reuses the provided state, or creates one
 * and feeds it from the manager's toast and dismiss flows. CozeToastHost registers itself as a
 * renderer, and only the owning renderer shows the state's current toast, with duration 0 so the
 * state controls dismissal.
 */
package com.elroren.ui.components.toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPriority
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeLineHeight
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Toast CompositionLocal。
 * 用于显式获取/覆盖 CozeToastHostState。
 */
public val LocalCozeToastHostState: ProvidableCompositionLocal<CozeToastHostState?> =
    staticCompositionLocalOf<CozeToastHostState?> { null }

/**
 * Coze Toast 组件 (原子)。
 *
 * @param visible 是否显示。
 * @param message 提示文字。
 * @param variant 变体：Text / Loading / Status / Progress / Success / Error。
 * @param position 位置：Top / Center。
 * @param duration 显示时长（毫秒），不大于 0 时不自动关闭；Loading / Progress 常驻。
 * @param closable 是否显示关闭按钮。
 * @param progress 进度（0..100），仅 Progress 变体使用。
 * @param action 可选的操作文字链接。
 * @param radius 自定义圆角，null 时居中或 Status 变体为 lg，其余为 max。
 * @param messageMaxWidth 提示文字最大宽度。
 * @param blur 半透明背景，仅 Center 位置有效。
 * @param showMask 是否显示半透明蒙层；开启时强制居中显示。
 * @param onDismiss 关闭回调。
 */
@Composable
public fun CozeToast(
    visible: Boolean,
    message: String,
    modifier: Modifier = Modifier,
    variant: ToastVariant = ToastVariant.Text,
    position: ToastPosition = ToastPosition.Top,
    duration: Long = 2000L,
    closable: Boolean = false,
    progress: Float = 0f,
    action: ToastAction? = null,
    radius: Dp? = null,
    messageMaxWidth: Dp = 200.dp,
    blur: Boolean = false,
    showMask: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    // The delayed effect below is not restarted when only onDismiss changes, so reading it through
    // this state makes the timer call the latest callback, not the one captured when the effect
    // started.
    val currentOnDismiss by rememberUpdatedState(onDismiss)

    // 自动关闭（loading / progress 常驻不自动关闭）
    LaunchedEffect(visible, duration, variant) {
        // For example, a Text toast with visible=true and duration=2000 waits 2 s, then calls
        // onDismiss. A duration of 0 or less, or the Loading or Progress variant, starts no timer.
        // A change to visible, duration or variant cancels a pending delay and starts again. A
        // change of message alone does not reset the timer.
        if (visible && variant != ToastVariant.Loading && variant != ToastVariant.Progress && duration > 0L) {
            delay(duration)
            currentOnDismiss()
        }
    }

    // 显示蒙层时强制居中
    val resolvedPosition = if (showMask) ToastPosition.Center else position
    // This is null when no provider is present, and then the toast always renders itself with no
    // arbitration.
    val hostState = LocalCozeToastHostState.current
    // This gives a stable identity for this call site across recompositions. The same object is
    // passed to attach, detach and the ownership check, so it must not be recreated.
    val toastToken = remember { Any() }

    // Any change to the key set disposes the old effect first, which detaches the token, then
    // attaches again with the new values. A toast that becomes hidden detaches and does not
    // reattach until it is visible again.
    DisposableEffect(hostState, visible, resolvedPosition, message, variant, action?.label) {
        if (visible) {
            hostState?.attachToast(toastToken, resolvedPosition, variant)
        }
        onDispose {
            hostState?.detachToast(toastToken)
        }
    }

    // 存在宿主状态时，只有拥有展示权的 Toast 才渲染
    if (hostState != null && !hostState.ownsToastPresentation(toastToken, resolvedPosition)) {
        // This skips the mask, semantics and animation entirely. The auto-dismiss LaunchedEffect
        // above was already launched, so a toast without presentation still calls onDismiss when
        // its timer ends.
        return
    }

    // Top alignment is paired with the 114 dp top padding added inside the animation block.
    val contentAlignment = when (resolvedPosition) {
        ToastPosition.Top -> Alignment.TopCenter
        ToastPosition.Center -> Alignment.Center
    }

    // fillMaxSize makes the alignment and the mask relative to the whole available area, not just
    // the toast body.
    Box(
        modifier = modifier
            .fillMaxSize()
            .semantics(mergeDescendants = visible) {
                // Descendants are merged and announced only while visible. Error uses an assertive
                // live region so it can interrupt. All other variants wait politely.
                if (visible) {
                    liveRegion = if (variant == ToastVariant.Error) {
                        LiveRegionMode.Assertive
                    } else {
                        LiveRegionMode.Polite
                    }
                    when (variant) {
                        ToastVariant.Loading -> {
                            progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
                        }
                        // Accessibility gets the same clamped value that is drawn. For example,
                        // progress=130 is reported as 100 of 0..100.
                        ToastVariant.Progress -> {
                            progressBarRangeInfo = ProgressBarRangeInfo(
                                current = progress.coerceIn(0f, 100f),
                                range = 0f..100f,
                            )
                        }
                        ToastVariant.Status,
                        ToastVariant.Success,
                        ToastVariant.Error,
                        ToastVariant.Text -> Unit
                    }
                }
            },
        contentAlignment = contentAlignment,
    ) {
        // The mask is not part of AnimatedVisibility. It disappears as soon as visible turns
        // false, while the toast body takes 200 ms to fade and shrink out.
        if (visible && showMask) {
            Box(modifier = Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.35f)))
        }
        // The toast enters and exits over 200 ms, combining a fade with a scale between 0.95 and
        // 1.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(tween(200, easing = CozeEasing.enter)) +
                scaleIn(tween(200, easing = CozeEasing.enter), initialScale = 0.95f),
            exit = fadeOut(tween(200, easing = CozeEasing.exit)) +
                scaleOut(tween(200, easing = CozeEasing.exit), targetScale = 0.95f),
        ) {
            val topPadding = if (resolvedPosition == ToastPosition.Top) 114.dp else 0.dp
            when (variant) {
                // Blur is honoured only at the Center position. For example, blur=true with
                // position Top still gets the opaque background.
                ToastVariant.Text -> TextToast(
                    message = message,
                    closable = closable,
                    action = action,
                    radius = radius,
                    messageMaxWidth = messageMaxWidth,
                    blur = blur && resolvedPosition == ToastPosition.Center,
                    onDismiss = onDismiss,
                    modifier = Modifier.padding(top = topPadding),
                )

                ToastVariant.Loading,
                ToastVariant.Status,
                ToastVariant.Progress,
                ToastVariant.Success,
                ToastVariant.Error -> IconToast(
                    message = message,
                    variant = variant,
                    position = resolvedPosition,
                    closable = closable,
                    progress = progress,
                    action = action,
                    radius = radius,
                    messageMaxWidth = messageMaxWidth,
                    blur = blur && resolvedPosition == ToastPosition.Center,
                    onDismiss = onDismiss,
                    modifier = Modifier.padding(top = topPadding),
                )
            }
        }
    }
}

/** 文字变体：胶囊形，无图标。 */
@Composable
private fun TextToast(
    message: String,
    closable: Boolean,
    action: ToastAction?,
    radius: Dp?,
    messageMaxWidth: Dp,
    blur: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Because showClose is false, a Text toast never shows the close icon, even when closable is
    // true. With no radius given, the shape uses the max radius, which makes a pill.
    ToastContentRow(
        modifier = modifier
            .clip(RoundedCornerShape(radius ?: CozeRadius.max))
            .background(toastBackgroundColor(blur))
            .padding(horizontal = 15.5.dp, vertical = 8.dp),
        message = message,
        closable = closable,
        action = action,
        messageMaxWidth = messageMaxWidth,
        onDismiss = onDismiss,
        showClose = false,
    )
}

/** 通用布局：可选图标 + 文字 + 可选操作按钮 + 可选关闭图标 */
@Composable
private fun ToastContentRow(
    modifier: Modifier,
    message: String,
    closable: Boolean,
    action: ToastAction?,
    messageMaxWidth: Dp,
    onDismiss: () -> Unit,
    showClose: Boolean,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    // The 8 dp spacing separates each child that is present: the icon, the message, the action and
    // the close icon.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingIcon?.invoke()

        // The message is capped at messageMaxWidth and two lines. Longer text ends in an ellipsis.
        Text(
            text = message,
            modifier = Modifier.widthIn(max = messageMaxWidth),
            color = CozeTokens.Palette.Base.accent,
            fontSize = CozeTextSize.sm,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = CozeLineHeight.sm,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        if (action != null) {
            // The action link is a click target with role Button and no ripple, because indication
            // is null. It calls action.onClick directly and does not dismiss the toast.
            Text(
                text = action.label,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = { action.onClick() },
                ),
                color = Color.White.copy(alpha = 0.55f),
                fontSize = CozeTextSize.sm,
                maxLines = 1,
            )
        }

        // Both flags are required. Callers pass showClose=false for Text, and for IconToast it is
        // true only for Loading or Progress.
        if (closable && showClose) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier
                    .size(12.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = { onDismiss() },
                    ),
                tint = Color.White.copy(alpha = 0.7f),
            )
        }
    }
}

/** 图标变体：居中或 Status 时图标在上、文字在下，其余为横向排列。 */
@Composable
private fun IconToast(
    message: String,
    variant: ToastVariant,
    position: ToastPosition,
    closable: Boolean,
    progress: Float,
    action: ToastAction?,
    radius: Dp?,
    messageMaxWidth: Dp,
    blur: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Color scheme values are read here once and passed down as plain colors to the icon.
    val coze = CozeTheme.colorScheme
    // 关闭按钮仅对常驻的 Loading / Progress 生效
    val showClose = closable && (variant == ToastVariant.Loading || variant == ToastVariant.Progress)
    // Status always uses the column layout. For example, Success at Top is a row with a 20 dp icon
    // and the max radius, while Success at Center is a column with a 28 dp icon and the lg radius.
    val isColumn = position == ToastPosition.Center || variant == ToastVariant.Status
    val cornerRadius = radius ?: if (isColumn) CozeRadius.lg else CozeRadius.max

    // Since Status always implies isColumn, the icon is 20 dp exactly when the row layout is used.
    // The Status tint is white, the others are green, and Error instead receives the red
    // errorTint.
    val icon: @Composable () -> Unit = {
        ToastVariantIcon(
            variant = variant,
            progress = progress,
            size = if (variant != ToastVariant.Status && !isColumn) 20.dp else 28.dp,
            tint = if (variant == ToastVariant.Status) Color.White else coze.green3,
            errorTint = coze.red3,
        )
    }

    // A Box wraps the column so the close icon can be overlaid at the top-right corner without
    // affecting how the column is centered.
    if (isColumn) {
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(cornerRadius))
                .background(toastBackgroundColor(blur))
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                icon()
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = message,
                    modifier = Modifier.widthIn(max = messageMaxWidth),
                    color = Color.White,
                    fontSize = CozeTextSize.sm,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                if (action != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = action.label,
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { action.onClick() },
                        ),
                        color = Color.White.copy(alpha = 0.55f),
                        fontSize = CozeTextSize.sm,
                        maxLines = 1,
                    )
                }
            }
            // The close icon is aligned to TopEnd inside the padded Box, so it sits inset by the
            // 16/12 dp padding. It calls onDismiss directly.
            if (showClose) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { onDismiss() },
                        ),
                    tint = Color.White.copy(alpha = 0.7f),
                )
            }
        }
    } else {
        // The row path reuses the shared layout with the leading icon. Its vertical padding is 10
        // dp, compared with 12 dp for the column.
        ToastContentRow(
            modifier = modifier
                .clip(RoundedCornerShape(cornerRadius))
                .background(toastBackgroundColor(blur))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            message = message,
            closable = closable,
            action = action,
            messageMaxWidth = messageMaxWidth,
            onDismiss = onDismiss,
            showClose = showClose,
            leadingIcon = icon,
        )
    }
}

/**
 * Loading and Progress ignore the tint and draw in white. Status and Success share the check icon
 * and differ only in content description and the tint chosen by the caller. Text draws nothing.
 */
@Composable
private fun ToastVariantIcon(
    variant: ToastVariant,
    progress: Float,
    size: Dp,
    tint: Color,
    errorTint: Color,
) {
    when (variant) {
        ToastVariant.Loading -> ToastLoadingSpinner(
            modifier = Modifier.size(size),
            color = Color.White,
        )

        ToastVariant.Progress -> ToastProgressIndicator(
            progress = progress,
            modifier = Modifier.size(size),
            color = Color.White,
        )

        ToastVariant.Status -> Icon(
            imageVector = CozeIcons.check,
            contentDescription = "状态",
            modifier = Modifier.size(size),
            tint = tint,
        )

        ToastVariant.Success -> Icon(
            imageVector = CozeIcons.check,
            contentDescription = "成功",
            modifier = Modifier.size(size),
            tint = tint,
        )

        ToastVariant.Error -> Icon(
            imageVector = CozeIcons.circleAlert,
            contentDescription = "错误",
            modifier = Modifier.size(size),
            tint = errorTint,
        )

        ToastVariant.Text -> Unit
    }
}

@Composable
private fun toastBackgroundColor(blur: Boolean): Color {
    // This only lowers the alpha of the base primary color to 0.4. No blur effect is applied.
    return if (blur) {
        CozeTokens.Palette.Base.primary.copy(alpha = 0.4f)
    } else {
        CozeTokens.Palette.Base.primary
    }
}

/** Loading spinner：浅色圆环 + 旋转的 270° 弧线。 */
@Composable
private fun ToastLoadingSpinner(
    modifier: Modifier = Modifier,
    color: Color = Color.White,
) {
    // The rotation runs linearly from 0 to 360 over 1000 ms and restarts, so the arc makes one
    // full turn per second.
    val infiniteTransition = rememberInfiniteTransition(label = "toastLoader")
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "toastLoaderRotation",
    )

    Canvas(modifier = modifier) {
        val strokeWidth = 2.dp.toPx()
        // The stroke width is subtracted so the stroke stays inside the canvas. For example, a 28
        // dp canvas at density 2 is 56 px with a 4 px stroke, giving a radius of 26 px. The
        // stroke's outer edge then reaches 28 px, exactly half the canvas.
        val ringRadius = (size.minDimension - strokeWidth) / 2f

        drawCircle(
            color = color.copy(alpha = 0.25f),
            radius = ringRadius,
            style = Stroke(width = strokeWidth),
        )
        // The rotation is around the canvas center. The arc starts at the top (-90°) and sweeps
        // 270°, leaving a 90° gap that makes the spin visible.
        rotate(rotation) {
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = 270f,
                topLeft = Offset(center.x - ringRadius, center.y - ringRadius),
                size = Size(ringRadius * 2f, ringRadius * 2f),
                useCenter = false,
                style = Stroke(
                    width = strokeWidth,
                    cap = StrokeCap.Round,
                ),
            )
        }
    }
}

/** Progress 指示器：浅色圆环 + 按进度（0..100）绘制的弧线。 */
@Composable
private fun ToastProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
) {
    // Out-of-range input is clamped. For example, -10 draws no arc and 150 draws a full ring.
    val clampedProgress = progress.coerceIn(0f, 100f)

    Canvas(modifier = modifier) {
        val strokeWidth = 2.dp.toPx()
        val ringRadius = (size.minDimension - strokeWidth) / 2f
        val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Round)

        drawCircle(
            color = color.copy(alpha = 0.25f),
            radius = ringRadius,
            style = stroke,
        )

        // The sweep starts at the top and runs clockwise in proportion to progress. For example,
        // 25 gives 90° and 100 gives 360°.
        drawArc(
            color = color,
            startAngle = -90f,
            sweepAngle = clampedProgress / 100f * 360f,
            topLeft = Offset(center.x - ringRadius, center.y - ringRadius),
            size = Size(ringRadius * 2f, ringRadius * 2f),
            useCenter = false,
            style = stroke,
        )
    }
}

/** 获取 CompositionLocal 中的 ToastHostState；没有时创建新的并订阅 CozeToastManager 的事件。 */
@Composable
public fun rememberCozeToastHostState(): CozeToastHostState {
    // When a provider exists, its state is returned before any remember or effect runs here, so no
    // flow subscriptions are created by this call.
    val localState = LocalCozeToastHostState.current
    if (localState != null) {
        return localState
    }

    val state = remember { CozeToastHostState() }
    // collectLatest cancels the block still running for the previous toast when a new one is
    // emitted. An earlier showAndAutoDismiss call is therefore cut off as soon as newer data
    // arrives.
    LaunchedEffect(state) {
        CozeToastManager.toastFlow.collectLatest { data ->
            showAndAutoDismiss(state, data)
        }
    }
    LaunchedEffect(state) {
        // A separate coroutine with plain collect, so dismiss events are handled in order and
        // never cancel toast collection.
        // Each request carries the key of the toast to close; a late one leaves a newer toast.
        CozeToastManager.dismissFlow.collect { key ->
            state.dismiss(key)
        }
    }
    // The same remembered instance is returned on every recomposition, so callers and the two
    // collectors share one state.
    return state
}

/** Toast 宿主：渲染 ToastHostState 当前的 Toast，可选择用 Popup 或同窗口浮层展示。 */
@Composable
public fun CozeToastHost(
    modifier: Modifier = Modifier,
    state: CozeToastHostState = rememberCozeToastHostState(),
    usePopup: Boolean = false,
) {
    // The renderer token is recreated only when the state instance changes, which gives each host
    // a stable identity for that state.
    val rendererToken = remember(state) { Any() }

    // The effect re-registers when usePopup changes, so the state always knows how the current
    // renderer displays toasts. Disposal detaches the token when the host leaves composition.
    DisposableEffect(state, rendererToken, usePopup) {
        state.attachRenderer(rendererToken, usePopup)
        onDispose {
            state.detachRenderer(rendererToken)
        }
    }

    // 多个宿主同时存在时，只有拥有展示权的宿主渲染
    if (!state.ownsPresentation(rendererToken)) {
        // A host without presentation emits nothing, so two hosts on one state never draw the same
        // toast twice.
        return
    }

    val data = state.currentToast
    // With no current toast nothing is drawn. The visible flag is read separately, so a toast can
    // stay composed while animating out.
    if (data != null) {
        // Passing duration 0 turns off CozeToast's own timer, so dismissal timing comes only from
        // the state. Closing the toast calls state.dismiss.
        val content: @Composable () -> Unit = {
            CozeToast(
                visible = state.visible,
                message = data.message,
                modifier = modifier,
                variant = data.variant,
                position = data.position,
                duration = 0L,
                closable = data.closable,
                progress = data.progress,
                action = data.action,
                radius = data.radius,
                messageMaxWidth = data.messageMaxWidth,
                blur = data.blur,
                showMask = data.showMask,
                onDismiss = state::dismiss,
            )
        }

        if (usePopup) {
            // Density is captured outside the Popup and provided again inside it, so dp values
            // inside the popup convert to pixels the same way as in the host.
            val density = LocalDensity.current
            // The popup is not focusable and does not dismiss on outside clicks, so it does not
            // take focus and is not closed by taps elsewhere.
            Popup(
                properties = PopupProperties(focusable = false, dismissOnClickOutside = false),
            ) {
                CompositionLocalProvider(LocalDensity provides density) {
                    content()
                }
            }
        } else {
            // Without a popup, the content is handed to the same-window overlay portal at the
            // Critical priority.
            CozeSameWindowOverlayPortal(
                priority = CozeSameWindowOverlayPriority.Critical,
                content = content,
            )
        }
    }
}
