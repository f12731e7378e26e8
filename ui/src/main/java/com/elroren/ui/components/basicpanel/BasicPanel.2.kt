package com.elroren.ui.components.basicpanel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.elroren.ui.components.foundation.CozeInteractionGateEffect
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.navigation.CozePageBackGestureBlocker
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.delay

private val BasicPanelHeaderHeight = 56.dp

private val BasicPanelIconSize = 24.dp

/**
 * ARGB with alpha 0x4C, about 30% opacity (76/255 ≈ 0.30).
 */
private val BasicPanelScrimColor = Color(0x4C0A0A0A)

/**
 * A bottom sheet panel with an optional scrim. All dismissal from the header or drag goes through
 * requestDismiss.
 */
@Composable
fun CozeBasicPanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    titleContent: (@Composable () -> Unit)? = null,
    titleAlignment: BasicPanelTitleAlignment? = BasicPanelTitleAlignment.Center,
    headerHeight: Dp = BasicPanelHeaderHeight,
    showClose: Boolean = false,
    showCloseBackground: Boolean = true,
    headerIconSize: Dp = BasicPanelIconSize,
    closeContentDescription: String? = "Close",
    onCloseAction: (() -> Unit)? = null,
    showBack: Boolean = false,
    onBack: (() -> Unit)? = null,
    titleLeft: (@Composable () -> Unit)? = null,
    titleRight: (@Composable () -> Unit)? = null,
    draggable: Boolean = false,
    dragHandleOnly: Boolean = false,
    panelHeight: BasicPanelHeight? = null,
    panelColor: com.elroren.ui.components.basicpanel.BasicPanelColor = com.elroren.ui.components.basicpanel.BasicPanelColor.White,
    backgroundColor: Color? = null,
    showIndicator: Boolean = false,
    contentPadding: PaddingValues? = null,
    contentScrollable: Boolean = true,
    safeAreaBottom: Dp? = null,
    minimumBottomSafeAreaPadding: Dp? = null,
    listenKeyboard: Boolean = false,
    keyboardVisibleBottomSpacing: Dp? = null,
    additionalTopSafeAreaPadding: Dp = 0.dp,
    dismissible: (BasicPanelDismissRole) -> Boolean = { true },
    onAnimationEnd: ((visible: Boolean) -> Unit)? = null,
    cornerRadius: Dp = CozeTokens.Spacing.app(16),
    panelSurfaceModifier: Modifier = Modifier,
    bottomAvoidancePadding: Dp = 0.dp,
    modal: Boolean = true,
    scrimColor: Color = BasicPanelScrimColor,
    onBackPressed: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    CozeInteractionGateEffect(sourceId = "basic-panel", active = visible)
    // Page back gestures are blocked only while a modal panel is visible.
    if (visible && modal) {
        CozePageBackGestureBlocker()
    }
    val density = LocalDensity.current
    // Keyboard insets are read only when listenKeyboard is set. Otherwise the lift is always 0.dp.
    val keyboardLift = if (listenKeyboard) rememberCozeBottomEdgeInsets().keyboardLift else 0.dp
    // An explicit backgroundColor wins over the panelColor theme mapping.
    val resolvedPanelBackgroundColor = backgroundColor ?: when (panelColor) {
        com.elroren.ui.components.basicpanel.BasicPanelColor.White -> CozeTheme.colorScheme.bg1
        com.elroren.ui.components.basicpanel.BasicPanelColor.Grey -> CozeTheme.colorScheme.bg2
    }
    // Re-created when any of the three lambdas changes identity. When dismissible returns false
    // for the role, nothing runs. Otherwise onDismiss runs before onCloseAction.
    val requestDismiss = remember(onDismiss, dismissible, onCloseAction) {
        { role: BasicPanelDismissRole ->
            if (dismissible(role)) {
                onDismiss()
                onCloseAction?.invoke()
            }
        }
    }
    // System back calls onBackPressed if given, or else onDismiss directly. It skips the
    // dismissible check and onCloseAction, unlike requestDismiss.
    CozePlatformBackHandler(enabled = visible, onBack = onBackPressed ?: onDismiss)
    // Runs 200 ms after each change of visible, including the first composition when visible is
    // false. If visible flips again within that window, the pending call is cancelled, so only the
    // latest value is reported.
    LaunchedEffect(visible) {
        delay(200)
        onAnimationEnd?.invoke(visible)
    }
    // Both transition states start at false, so a panel composed with visible already true still
    // plays its enter animation. Assigning targetState on every recomposition drives the enter and
    // exit animations.
    val sheetVisibleState = remember {
        MutableTransitionState(false)
    }
    sheetVisibleState.targetState = visible

    val scrimVisibleState = remember {
        MutableTransitionState(false)
    }
    // The scrim is shown only for modal panels. A non-modal panel slides in with nothing behind
    // it.
    scrimVisibleState.targetState = visible && modal

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        AnimatedVisibility(
            visibleState = scrimVisibleState,
            enter = basicPanelScrimEnterTransition(),
            exit = basicPanelScrimExitTransition(),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(scrimColor),
            )
        }
        // zIndex keeps the sheet drawn above the scrim layer in this Box.
        AnimatedVisibility(
            visibleState = sheetVisibleState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxSize()
                .zIndex(1f),
            enter = basicPanelEnterTransition(),
            exit = basicPanelExitTransition(),
        ) {
            BoxWithConstraints(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter,
            ) {
                CozeBasicPanelContent(
                    panelHeight = panelHeight,
                    density = density,
                    bottomAvoidancePadding = bottomAvoidancePadding,
                    panelSurfaceModifier = panelSurfaceModifier,
                    safeAreaBottom = safeAreaBottom,
                    minimumBottomSafeAreaPadding = minimumBottomSafeAreaPadding,
                    keyboardLift = keyboardLift,
                    listenKeyboard = listenKeyboard,
                    keyboardVisibleBottomSpacing = keyboardVisibleBottomSpacing,
                    additionalTopSafeAreaPadding = additionalTopSafeAreaPadding,
                    modal = modal,
                    requestDismiss = requestDismiss,
                    draggable = draggable,
                    dragHandleOnly = dragHandleOnly,
                    resolvedPanelBackgroundColor = resolvedPanelBackgroundColor,
                    cornerRadius = cornerRadius,
                    title = title,
                    titleContent = titleContent,
                    titleAlignment = titleAlignment,
                    headerHeight = headerHeight,
                    showClose = showClose,
                    showCloseBackground = showCloseBackground,
                    headerIconSize = headerIconSize,
                    closeContentDescription = closeContentDescription,
                    showBack = showBack,
                    titleLeft = titleLeft,
                    titleRight = titleRight,
                    showIndicator = showIndicator,
                    contentPadding = contentPadding,
                    contentScrollable = contentScrollable,
                    onBack = onBack,
                    dismissible = dismissible,
                    content = content,
                )
            }
        }
    }
}
