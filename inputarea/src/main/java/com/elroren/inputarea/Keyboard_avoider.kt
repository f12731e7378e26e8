/*
 * Lifts a Compose input area above the soft keyboard and reports its layout to the input-area
 * model. The composable derives a keyboard height that counts only while focused. It pads its
 * content by an animated copy of that height plus bottom insets, and passes the raw height to
 * children through a composition local. A cached layout fingerprint makes sure "layout.change" is
 * emitted only when the keyboard height, avoidance offset or occlusion really change. An
 * app-active callback resets the fingerprint when the app returns without a keyboard, and outside
 * pointer-downs blur the editor after a cancellable delay.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Window between an outside pointer-down and the blur; any generation bump inside it cancels the
 * pending blur.
 */
private const val OutsidePointerBlurDelayMillis = 250L

/**
 * Defaults to 0 outside an avoider; inside one it carries the resolved keyboard height in pixels,
 * not the animated padding.
 */
val LocalInputAreaKeyboardHeight: ProvidableCompositionLocal<Int> = compositionLocalOf { 0 }

/**
 * Lifts the input area above the soft keyboard and reports `layout.change` events to the model.
 */
@Composable
fun InputAreaKeyboardAvoider(
    autoAdjustPosition: Boolean,
    showKeyboardBackground: Boolean,
    keyboardBackgroundColor: Color,
    preserveNavigationBarPadding: Boolean,
    bottomContentGap: Dp,
    minimumRestingSafeArea: Dp,
    content: @Composable () -> Unit
) {
    val model = currentInputAreaModel()
    val state by model.state.collectAsState()
    // A null composer surface counts as unfocused, so only an explicit true from either source
    // gives focus.
    val focused = state.ui.focused || state.ui.activeComposerSurface?.focused == true
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    val actualKeyboardHeight = WindowInsets.ime.getBottom(density)
    val bottomEdgeInsets = rememberCozeBottomEdgeInsets()
    // Keyed on model, so a new model restarts settling, pointer arming and the blur counter from
    // scratch.
    var keyboardInsetSettled by remember(model) { mutableStateOf(false) }
    var outsidePointerReady by remember(model) { mutableStateOf(false) }
    // Each increment invalidates any blur coroutine that captured an older value.
    var outsidePointerBlurGeneration by remember(model) { mutableStateOf(0) }
    // Height measured while unfocused with the frame visible; it serves as the baseline for growth
    // while typing.
    var cachedInputHeight by remember { mutableStateOf(0) }
    var inputHeight by remember { mutableStateOf(0) }
    // Stays null until the first emission, so the first all-zero layout can be recognised and
    // skipped.
    var cachedInsetsState by remember(model) { mutableStateOf<CachedKeyboardLayout?>(null) }
    val contentOcclusionHeight = InputAreaContentOcclusionRegistry.state(model).value
    DisposableEffect(model) {
        onDispose {
            InputAreaContentOcclusionRegistry.remove(model)
        }
    }
    // Outside-pointer detection is armed only one frame after focus arrives, and it is disarmed
    // again on every focus change.
    LaunchedEffect(state.ui.focused) {
        outsidePointerBlurGeneration += 1
        outsidePointerReady = false
        if (!state.ui.focused) return@LaunchedEffect
        withFrameNanos { }
        outsidePointerReady = true
    }
    // The inset counts as settled only after a nonzero height has held for 50 ms while focused; a
    // new height restarts this effect and clears the flag.
    LaunchedEffect(focused, actualKeyboardHeight) {
        keyboardInsetSettled = false
        if (!focused || actualKeyboardHeight <= 0) {
            return@LaunchedEffect
        }
        delay(50)
        keyboardInsetSettled = true
    }
    val resolvedKeyboardHeight = inputAreaResolvedKeyboardHeight(focused, actualKeyboardHeight)
    // Example: cached 120 px and current 180 px give 60; with no cache, or when the input has
    // shrunk, the result is 0.
    val inputDynamicOffset = (inputHeight - (cachedInputHeight.takeIf { it > 0 } ?: inputHeight)).coerceAtLeast(0)
    // Example: focused, keyboard 800 and growth 60 give 860; unfocused always gives 0.
    val contentAvoidanceOffset = inputAreaContentAvoidanceOffset(
        focused = focused,
        keyboardHeight = resolvedKeyboardHeight,
        inputHeightOffset = inputDynamicOffset
    )
    // Re-emit layout.change whenever the layout fingerprint changes, waiting for the
    // keyboard inset to settle first.
    LaunchedEffect(resolvedKeyboardHeight, contentAvoidanceOffset, contentOcclusionHeight, keyboardInsetSettled) {
        val next = CachedKeyboardLayout(
            keyboardHeight = resolvedKeyboardHeight,
            contentAvoidanceOffset = contentAvoidanceOffset,
            contentOcclusionOffset = contentOcclusionHeight
        )
        if (next == cachedInsetsState) return@LaunchedEffect
        // An initial resting layout with nothing to avoid is never reported.
        if (cachedInsetsState == null && contentAvoidanceOffset == 0 && contentOcclusionHeight == 0) {
            return@LaunchedEffect
        }
        // While the keyboard is still moving, this waits. When the flag turns true the effect
        // restarts, cancels the wait and emits the settled height at once.
        if (resolvedKeyboardHeight > 0 && !keyboardInsetSettled) {
            delay(50)
        }
        // The cache is set before emitting, so an emit that throws (swallowed by runCatching) is
        // not retried for the same fingerprint.
        cachedInsetsState = next
        runCatching {
            model.emit(
                "layout.change",
                LayoutChangePayload(
                    next.keyboardHeight.toFloat(),
                    next.contentAvoidanceOffset.toFloat(),
                    next.contentOcclusionOffset.toFloat()
                )
            )
        }
    }
    // These refs let the callback, registered once per model, read current values instead of those
    // captured at registration.
    val expandedRef = rememberUpdatedState(state.ui.expanded)
    val focusedRef = rememberUpdatedState(focused)
    val actualKeyboardHeightRef = rememberUpdatedState(actualKeyboardHeight)
    val inputDynamicOffsetRef = rememberUpdatedState(inputDynamicOffset)
    DisposableEffect(model) {
        val key = "input-area-keyboard-avoider-${model.hashCode()}"
        InputAreaAppLifecycle.addAppActive(key) {
            coroutineScope.launch {
                // Nothing is reset while expanded or while the keyboard is still up for a focused
                // input.
                if (expandedRef.value || (focusedRef.value && actualKeyboardHeightRef.value > 0)) {
                    return@launch
                }
                keyboardInsetSettled = false
                // Forces keyboard height 0 on app activation, keeping only the growth offset when
                // focused and the latest occlusion.
                val next = CachedKeyboardLayout(
                    keyboardHeight = 0,
                    contentAvoidanceOffset = if (focusedRef.value) inputDynamicOffsetRef.value else 0,
                    contentOcclusionOffset = InputAreaContentOcclusionRegistry.state(model).value
                )
                cachedInsetsState = next
                runCatching {
                    model.emit(
                        "layout.change",
                        LayoutChangePayload(
                            0f,
                            next.contentAvoidanceOffset.toFloat(),
                            next.contentOcclusionOffset.toFloat()
                        )
                    )
                }
            }
        }
        onDispose {
            InputAreaAppLifecycle.removeAppActive(key)
            InputAreaContentOcclusionRegistry.remove(model)
        }
    }
    val isIdle = !state.ui.expanded &&
        !focused &&
        state.ui.activeComposerSurface == null &&
        state.ui.activePanelId == null &&
        !state.ui.attachmentPanelOpen
    // Uses raw ui.focused rather than the combined flag, and needs the one-frame arming from
    // above.
    val hasOutsidePointerBounds = state.ui.focused &&
        outsidePointerReady &&
        !state.ui.expanded &&
        state.ui.activePanelId == null &&
        !state.ui.attachmentPanelOpen
    // Bounds list the frame first, then the registered interactive regions.
    PlatformOutsidePointerObserver(
        hasOutsidePointerBounds,
        listOf(InputAreaPointerBoundsRegistry.frame(model)) +
            InputAreaPointerBoundsRegistry.interactive(model),
        {
            // Bumping the generation here cancels any blur still waiting.
            outsidePointerBlurGeneration += 1
        },
        { outsidePointerDownAt ->
            coroutineScope.launch {
                outsidePointerBlurGeneration += 1
                val generation = outsidePointerBlurGeneration
                delay(OutsidePointerBlurDelayMillis)
                if (generation != outsidePointerBlurGeneration) return@launch
                // A pointer-down inside the input area after the outside one cancels the blur.
                if (InputAreaPointerBoundsRegistry.hasInsidePointerDownSince(model, outsidePointerDownAt)) return@launch
                // Reads the store afresh, because the collected state may be 250 ms old by now.
                val current = model.store.state.ui
                if (
                    !current.focused ||
                    current.expanded ||
                    current.activePanelId != null ||
                    current.attachmentPanelOpen
                ) {
                    return@launch
                }
                // The editor is blurred before the model is told, and the focus update goes
                // through the normal action path.
                model.editor.blur()
                model.dispatch(
                    InputAreaAction.UiUpdate { current -> current.copy(focused = false) }
                )
            }
        }
    )
    // The idle notice gap replaces the caller's gap only when idle with the AI notice shown.
    val idleBottomContentGap = CozeTokens.Spacing.app(
        inputAreaBottomContentGap(
            isIdle = isIdle,
            showAiNotice = state.ui.showAiNotice,
            idleNoticeGap = inputAreaIdleNoticeBottomGap
        )
    )
    // Insets combine the chosen gap with the system bar and a resting minimum, and change when a
    // keyboard is visible.
    val bottomPadding = bottomEdgeInsets.contentPadding(
        contentGap = if (isIdle && state.ui.showAiNotice) {
            idleBottomContentGap
        } else {
            bottomContentGap
        },
        minimumRestingSafeArea = minimumRestingSafeArea,
        keyboardVisible = resolvedKeyboardHeight > 0,
        preserveSystemBarWithKeyboard = preserveNavigationBarPadding
    )

    val isEditPanelOpen = state.panelOpen
    // Fade height in pixels, 16 app spacing units.
    val gradientHeight = with(density) { CozeTokens.Spacing.app(16).toPx() }
    // Example gradient: input 200 px and fade 48 px run transparent at 152 to solid at 200, so the
    // padding below is solid. An open edit panel gets a flat fill instead.
    val scrimModifier: Modifier = when {
        !showKeyboardBackground -> Modifier
        isEditPanelOpen -> Modifier.background(keyboardBackgroundColor)
        else -> Modifier.background(
            Brush.verticalGradient(
                colors = listOf(Color.Transparent, keyboardBackgroundColor),
                startY = (inputHeight - gradientHeight).coerceAtLeast(0f),
                endY = maxOf(inputHeight.toFloat(), gradientHeight)
            )
        )
    }
    // Without autoAdjustPosition, the keyboard never adds padding. Only bottomPadding applies.
    val targetKeyboardHeight: Dp = if (!autoAdjustPosition) {
        0.dp
    } else with(density) { resolvedKeyboardHeight.toDp() }
    // Animates keyboard padding over 250 ms, so position follows the inset smoothly while the raw
    // height is reported at once.
    val animatedKeyboardHeight: Dp by animateDpAsState(
        targetValue = targetKeyboardHeight,
        animationSpec = tween(
            durationMillis = 250,
            easing = CubicBezierEasing(0.06f, 0.36f, 0.21f, 0.92f)
        )
    )

    // Outer padding stacks the animated keyboard height on the bottom insets.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(scrimModifier)
            .padding(bottom = animatedKeyboardHeight + bottomPadding),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { size ->
                    inputHeight = size.height
                    // A renderer missing from the visibility map counts as visible; only an
                    // explicit false hides it.
                    val frameVisible = state.ui.hostInputFrameVisible && (state.rendererVisibility["builtin.input-frame"] != false)
                    // The baseline is refreshed only while unfocused, so growth during typing is
                    // measured against the resting height.
                    if (!focused && frameVisible && size.height > 0) {
                        cachedInputHeight = size.height
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Children get the resolved height, which is 0 whenever unfocused.
            CompositionLocalProvider(LocalInputAreaKeyboardHeight provides resolvedKeyboardHeight) {
                content()
            }
        }
    }
}

/**
 * Negative inputs are clamped to 0 before adding, so the result is never negative when focused.
 */
fun inputAreaContentAvoidanceOffset(focused: Boolean, keyboardHeight: Int, inputHeightOffset: Int): Int =
    if (focused) keyboardHeight.coerceAtLeast(0) + inputHeightOffset.coerceAtLeast(0) else 0

/**
 * Example: idle with the notice shown returns idleNoticeGap; any other case returns 12.
 */
fun inputAreaBottomContentGap(isIdle: Boolean, showAiNotice: Boolean, idleNoticeGap: Int): Int =
    if (!isIdle || !showAiNotice) 12 else idleNoticeGap

/**
 * Keyboard height counts only while focused and positive; otherwise it is 0.
 */
fun inputAreaResolvedKeyboardHeight(focused: Boolean, actualKeyboardHeight: Int): Int =
    if (!focused || actualKeyboardHeight <= 0) 0 else actualKeyboardHeight
