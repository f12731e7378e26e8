/*
 * Shows a voice-input overlay on top of caller content, driven by the voice store state read from
 * the current voice input context. While the overlay is visible, the content fades out and a mask
 * layer is drawn. The layer holds the recognized text, trash and edit buttons, and a send panel
 * with a wave bar. With useMask off, the layer sits inline in a full-size Box. Otherwise it is
 * lifted to window size by FullWindowOverlay and stays composed through its own fade-out, timed by
 * popupVisible and maskTransition. The button row reports its bounds to the store through
 * setSplitZoneRef, and the store's hoveredZone then picks the hover text, the highlighted button
 * and the send panel's glow.
 */
package com.elroren.voice

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.voice.components.EchoText
import com.elroren.voice.components.HoveredButton
import com.elroren.voice.components.WaveBar
import com.elroren.voice.managers.WaveManager
import com.elroren.voice.store.VoiceSplitZone
import com.elroren.voice.store.VoiceStoreState

@Composable
fun VoiceInputOverlay(
    modifier: Modifier = Modifier,
    keyboardHeight: Dp = 0.dp,
    isShowKeyboard: Boolean = false,
    useMask: Boolean = true,
    content: @Composable () -> Unit = {}
) {
    val context = currentVoiceInputContext()
    val storeState = context.store.state.collectAsState().value
    val density = LocalDensity.current
    // bottom is the status bar's top inset plus the navigation bar's bottom inset, in dp; at
    // density 2, insets of 48px and 96px give 144px, so 72dp. It is passed only on the inline
    // path, where it shifts the overlay content downward.
    val statusBarTop = WindowInsets.statusBars.getTop(density)
    val bottom = with(density) {
        (statusBarTop + WindowInsets.navigationBars.getBottom(density)).toDp()
    }

    // Alpha is applied through graphicsLayer, so the content stays laid out at full size while
    // invisible and nothing underneath moves.
    val contentAlpha by animateFloatAsState(
        targetValue = if (storeState.isOverlayVisible) 0f else 1f,
        animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing),
        label = "voice-input-content-alpha"
    )

    // Inline path: the layer is composed only while isOverlayVisible is true, so on hide it leaves
    // at once, even though maskColor would still be fading toward transparent.
    if (!useMask) {
        val maskColor by animateColorAsState(
            targetValue = if (storeState.isOverlayVisible) {
                voiceInputMaskColor(CozeTheme.isDark)
            } else {
                Color.Transparent
            },
            animationSpec = tween(durationMillis = 150),
            label = "voice-input-mask-color"
        )

        Box(modifier = modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = contentAlpha }
            ) {
                content()
            }
            if (storeState.isOverlayVisible) {
                VoiceInputOverlayLayer(
                    context = context,
                    storeState = storeState,
                    keyboardHeight = keyboardHeight,
                    isShowKeyboard = isShowKeyboard,
                    bottom = bottom,
                    modifier = Modifier.fillMaxSize(),
                    maskBackground = maskColor
                )
            }
        }
        // Returning here keeps the remembered popup state and the LaunchedEffect below out of
        // composition on the inline path.
        return
    }

    // popupVisible stays true for the fade-out after isOverlayVisible turns false, so the mask can
    // animate to zero before the popup leaves composition.
    val popupVisible = remember { mutableStateOf(false) }
    val maskTransition = remember { Animatable(0f) }

    // The effect is keyed on visibility, so a change cancels the running animation and starts the
    // other branch. On show, snapTo(0f) restarts the fade from transparent even if a fade-out was
    // halfway. If a show cancels a hide before its last step, popupVisible is still true and the
    // show branch simply keeps it.
    LaunchedEffect(storeState.isOverlayVisible) {
        if (storeState.isOverlayVisible) {
            popupVisible.value = true
            maskTransition.snapTo(0f)
            maskTransition.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 150)
            )
        } else if (popupVisible.value) {
            maskTransition.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 150)
            )
            popupVisible.value = false
        }
    }

    Box(modifier = modifier) {
        Box(
            modifier = Modifier.graphicsLayer { alpha = contentAlpha }
        ) {
            content()
        }

        // During the fade-out, showContent and consumeTouches are false, so only the fading mask
        // is drawn and touches fall through to the content.
        if (popupVisible.value) {
            val baseMask = voiceInputMaskColor(CozeTheme.isDark)
            FullWindowOverlay {
                // The mask's alpha is the theme mask alpha scaled by maskTransition, so halfway
                // through either fade the mask has half its theme alpha.
                VoiceInputOverlayLayer(
                    context = context,
                    storeState = storeState,
                    keyboardHeight = keyboardHeight,
                    isShowKeyboard = isShowKeyboard,
                    modifier = Modifier.fillMaxSize(),
                    maskBackground = baseMask.copy(alpha = baseMask.alpha * maskTransition.value),
                    showContent = storeState.isOverlayVisible,
                    consumeTouches = storeState.isOverlayVisible
                )
            }
        }
    }
}

// Lays its single child out at window size and shifts it back by this node's window position,
// so the child covers the whole window.
@Composable
private fun FullWindowOverlay(content: @Composable () -> Unit) {
    // The window size comes from the root view's width and height in pixels, read when this
    // composes.
    val rootView = LocalView.current.rootView
    val windowSize = IntSize(rootView.width, rootView.height)
    // origin is set only after placement, so the first pass places the child at (0, 0). The state
    // write then triggers a new placement with the real offset.
    var origin by remember { mutableStateOf(IntOffset.Zero) }

    // The maximum zIndex draws this node above its siblings in the parent Box.
    Layout(
        content = content,
        modifier = Modifier
            .zIndex(Float.MAX_VALUE)
            .onGloballyPositioned { coordinates ->
                val position = coordinates.positionInWindow()
                // Fractions of a pixel are dropped by toInt.
                origin = IntOffset(position.x.toInt(), position.y.toInt())
            }
    ) { measurables, _ ->
        val placeable = measurables.single()
            .measure(Constraints.fixed(windowSize.width, windowSize.height))
        // Reporting a 0x0 size keeps the overlay from taking space in its parent. Placing the
        // child at minus its own window position puts it at the window's origin; a node at (0,
        // 300) places the child at (0, -300).
        layout(0, 0) {
            placeable.place(-origin.x, -origin.y)
        }
    }
}

/**
 * Draws the mask background, optionally blocks every touch, and shows the overlay content only
 * when showContent is true.
 */
@Composable
private fun VoiceInputOverlayLayer(
    context: VoiceInputContextValue,
    storeState: VoiceStoreState,
    keyboardHeight: Dp,
    isShowKeyboard: Boolean,
    bottom: Dp = 0.dp,
    modifier: Modifier = Modifier,
    maskBackground: Color = CozeTheme.colorScheme.alphaBlack20,
    showContent: Boolean = true,
    consumeTouches: Boolean = true
) {
    Box(
        modifier = modifier
            .background(maskBackground)
            .then(
                if (consumeTouches) {
                    // Swallow all pointer events so they don't reach what lies underneath.
                    Modifier.pointerInput(Unit) {
                        // The loop ends only when the pointerInput coroutine is cancelled, which
                        // happens once consumeTouches turns false and this modifier is dropped.
                        awaitPointerEventScope {
                            while (true) {
                                awaitPointerEvent().changes.forEach { it.consume() }
                            }
                        }
                    }
                } else {
                    Modifier
                }
            )
    ) {
        if (showContent) {
            // Keyboard height is used as bottom padding only while the keyboard is shown. offset
            // moves the content down without changing its measured size.
            VoiceInputOverlayContent(
                context = context,
                storeState = storeState,
                bottomPadding = if (isShowKeyboard) keyboardHeight else 0.dp,
                modifier = Modifier
                    .fillMaxSize()
                    .offset(y = bottom)
            )
        }
    }
}

@Composable
private fun VoiceInputOverlayContent(
    context: VoiceInputContextValue,
    storeState: VoiceStoreState,
    bottomPadding: Dp,
    modifier: Modifier = Modifier
) {
    // Each HoveredZone value maps to its own hover text; a null text becomes an empty string.
    val hoverText = when (storeState.hoveredZone) {
        HoveredZone.trash -> context.texts.deleteHoverText ?: ""
        HoveredZone.edit -> context.texts.editHoverText ?: ""
        HoveredZone.send -> context.texts.sendHoverText ?: ""
    }

    Column(
        modifier = modifier.padding(
            start = CozeTokens.Spacing.app(25),
            top = CozeTokens.Spacing.app(80),
            end = CozeTokens.Spacing.app(25),
            bottom = bottomPadding
        )
    ) {
        // weight(1f) gives the echo text all the height left after the button row and send panel.
        // BottomCenter alignment keeps it directly above the buttons.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = CozeTokens.Spacing.app(33)),
            contentAlignment = Alignment.BottomCenter
        ) {
            EchoText(
                storeState.currentRecognizedText,
                context.texts.placeholder ?: "",
                hoverText,
                storeState.hoveredZone,
                textContent = context.recognizedTextContent
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = CozeTokens.Spacing.app(37))
                .onGloballyPositioned { coordinates ->
                    // Report the button row's bounds so the store can hit-test drag positions.
                    val rect = coordinates.boundsInRoot()
                    // The bounds are in root coordinates and are sent again after every layout or
                    // position change of the row.
                    context.store.setSplitZoneRef(
                        VoiceSplitZone(rect.left, rect.top, rect.right, rect.bottom)
                    )
                },
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // The row has only the trash and edit buttons; a send hover is shown by VoiceSendPanel
            // instead.
            HoveredButton(
                storeState.hoveredZone == HoveredZone.trash,
                context.texts.deleteText ?: ""
            )
            HoveredButton(
                storeState.hoveredZone == HoveredZone.edit,
                context.texts.editText ?: ""
            )
        }

        VoiceSendPanel(
            isSendHovered = storeState.hoveredZone == HoveredZone.send,
            isRecording = storeState.isRecording,
            isTrashHovered = storeState.hoveredZone == HoveredZone.trash,
            waveManager = context.waveManager
        )
    }
}

/**
 * Draws a top-anchored oval that turns into a radial gradient with an outline ring as
 * activeProgress goes from 0 to 1. WaveBar is drawn on top.
 */
@Composable
private fun VoiceSendPanel(
    isSendHovered: Boolean,
    isRecording: Boolean,
    isTrashHovered: Boolean,
    waveManager: WaveManager
) {
    val colorScheme = CozeTheme.colorScheme
    val activeProgress by animateFloatAsState(
        targetValue = if (isSendHovered) 1f else 0f,
        animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing),
        label = "voice-panel-active"
    )
    val baseColor = CozeTokens.Palette.Base.mutedForeground

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2.7857144f),
        contentAlignment = Alignment.TopCenter
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val ovalWidth = CozeTokens.Spacing.app(641).toPx()
            val ovalHeight = CozeTokens.Spacing.app(245).toPx()
            // left goes negative when the oval is wider than the canvas, which keeps it centered
            // horizontally.
            val left = (size.width - ovalWidth) / 2f

            // Only at exactly 0 is the plain fill used; any progress above 0 switches to the
            // gradient.
            if (activeProgress == 0f) {
                drawOval(
                    color = baseColor,
                    topLeft = Offset(left, 0f),
                    size = Size(ovalWidth, ovalHeight)
                )
            } else {
                // With a 641 by 245 oval, radius is 512.8 and scaleY is 245/641, about 0.382. The
                // oval is drawn 641 tall (245 / 0.382), and after scaling it is 245 tall again.
                // The gradient's last stop sits at 0.6 of the radius.
                val radius = ovalWidth * 0.8f
                val scaleY = 0.8f * ovalHeight / radius
                // Squash a circular gradient vertically into the oval's shape.
                withTransform({
                    scale(scaleX = 1f, scaleY = scaleY, pivot = Offset(size.width / 2f, 0f))
                }) {
                    // Both stops blend from baseColor toward bg1, at 38% alpha in the center and
                    // opaque at the 0.6 stop. At progress 0.5 each stop is halfway between them.
                    drawOval(
                        brush = Brush.radialGradient(
                            0f to lerp(baseColor, colorScheme.bg1.copy(alpha = 0.38f), activeProgress),
                            0.6f to lerp(baseColor, colorScheme.bg1, activeProgress),
                            center = Offset(size.width / 2f, 0f),
                            radius = radius
                        ),
                        topLeft = Offset(left, 0f),
                        size = Size(ovalWidth, ovalHeight / scaleY)
                    )
                }
            }

            // The ring fades in with activeProgress. It sits 3 spacing units outside the oval on
            // every side, and its 4-unit stroke is centered on that path.
            if (activeProgress > 0f) {
                val ringColor = colorScheme.alpha40.copy(
                    alpha = activeProgress * colorScheme.alpha40.alpha
                )
                drawOval(
                    color = ringColor,
                    topLeft = Offset(
                        left - CozeTokens.Spacing.app(3).toPx(),
                        -CozeTokens.Spacing.app(3).toPx()
                    ),
                    size = Size(
                        ovalWidth + CozeTokens.Spacing.app(6).toPx(),
                        ovalHeight + CozeTokens.Spacing.app(6).toPx()
                    ),
                    style = Stroke(width = CozeTokens.Spacing.app(4).toPx())
                )
            }
        }

        // WaveBar has a fixed 234 by 36dp size, 35dp below the panel top, and is centered by the
        // Box's TopCenter alignment.
        WaveBar(
            isRecording,
            isTrashHovered,
            waveManager,
            Modifier
                .padding(top = 35.dp)
                .size(234.dp, 36.dp)
        )
    }
}

/**
 * Gives the mask color for each theme: black10 when dark, black20 otherwise. Both the inline mask
 * target and the popup's base mask use it.
 */
fun voiceInputMaskColor(isDark: Boolean): Color {
    return if (isDark) {
        CozeTokens.Palette.Alpha.black10
    } else {
        CozeTokens.Palette.Alpha.black20
    }
}
