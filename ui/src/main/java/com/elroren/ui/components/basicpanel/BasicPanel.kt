/*
 * Builds a Compose bottom panel. CozeBasicPanel turns a visible flag into animated scrim and panel
 * layers, sets up back handling and dismiss requests, and passes layout to CozeBasicPanelContent.
 * Pure helpers compute the bottom padding, the maximum panel height, whether a drag dismisses, and
 * which snap height a multi-height panel settles on. multiHeightBasicPanelAnimateToSnap then
 * animates the displayed height to that snap and keeps at most one animation job running. Dismiss
 * requests go through a role-aware handler that checks the dismissible predicate first, and
 * semantics helpers mark the surface as a dialog pane with a fallback title.
 */
package com.elroren.ui.components.basicpanel

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.zIndex
import com.elroren.ui.components.foundation.CozeInteractionGateEffect
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.navigation.CozePageBackGestureBlocker
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.delay
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.unit.IntSize
import com.elroren.ui.theme.CozeEasing
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val BasicPanelCloseThreshold = 0.25f
private const val BasicPanelVelocityThreshold = 0.4f
private const val BasicPanelVelocityDistanceFraction = 0.4f
private const val BasicPanelFastFlingVelocityThreshold = 2f
private val BasicPanelScrimColor = Color(0x4C0A0A0A)

/**
 * Internal so other files in this package share the same header, icon, indicator and padding
 * sizes.
 */
internal val BasicPanelHeaderHeight = CozeTokens.Spacing.app(56)
internal val BasicPanelContentPadding = CozeTokens.Spacing.app(12)
internal val BasicPanelHeaderStartPadding = CozeTokens.Spacing.app(16)
internal val BasicPanelHeaderEndPadding = CozeTokens.Spacing.app(12)
internal val BasicPanelHeaderGap = CozeTokens.Spacing.app(8)
internal val BasicPanelIconButtonSize = CozeTokens.Spacing.app(32)
internal val BasicPanelIconSize = CozeTokens.Spacing.app(20)
internal val BasicPanelIndicatorTopPadding = CozeTokens.Spacing.app(6)
internal val BasicPanelIndicatorWidth = CozeTokens.Spacing.app(32)
internal val BasicPanelIndicatorHeight = CozeTokens.Spacing.app(4)
internal val BasicPanelCenteredTitleInset = CozeTokens.Spacing.app(48)
internal val BasicPanelCenteredTitlePadding = CozeTokens.Spacing.app(12)

// Adds the keyboard lift (and optional extra spacing) to the safe-area padding while the keyboard is shown.
fun resolveBasicPanelBottomPadding(
    safeAreaBottom: Dp,
    keyboardLift: Dp,
    listenKeyboard: Boolean,
    keyboardVisibleBottomSpacing: Dp?,
): Dp {
    // Any value that is not positive counts as no keyboard, so a hidden keyboard never adds the
    // extra spacing. For example, a safe area of 34.dp, a lift of 300.dp and a spacing of 8.dp
    // give 342.dp.
    if (!listenKeyboard || keyboardLift <= 0.dp) return safeAreaBottom
    return if (keyboardVisibleBottomSpacing != null) {
        safeAreaBottom + keyboardLift + keyboardVisibleBottomSpacing
    } else {
        safeAreaBottom + keyboardLift
    }
}

private fun Modifier.translateEntrance(animatable: Animatable<Float, *>): Modifier {
    return graphicsLayer {
        translationY = size.height * animatable.value
    }
}

/**
 * Both layers stay composed whatever the flag is. visible only moves the transition targets, so
 * exit animations can still play after visible turns false.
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
    headerHorizontalPadding: Dp? = null,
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
    // The gate is active only while the panel is visible, and it switches off as soon as visible
    // turns false, even while the exit animation runs.
    CozeInteractionGateEffect(owner = "basic-panel", active = visible)
    if (visible && modal) {
        // The page back gesture is blocked only for a visible modal panel. A non-modal panel
        // leaves it to the page underneath.
        CozePageBackGestureBlocker()
    }
    val density = LocalDensity.current
    // rememberCozeBottomEdgeInsets is called only when listenKeyboard is true. Otherwise the lift
    // is fixed at 0.dp, so the bottom padding never follows the keyboard.
    val keyboardLift = if (listenKeyboard) rememberCozeBottomEdgeInsets().keyboardLift else 0.dp
    // An explicit backgroundColor always wins. Otherwise White maps to theme bg1 and Grey to theme
    // bg2.
    val resolvedPanelBackgroundColor = backgroundColor ?: when (panelColor) {
        com.elroren.ui.components.basicpanel.BasicPanelColor.White -> CozeTheme.colorScheme.bg1
        com.elroren.ui.components.basicpanel.BasicPanelColor.Grey -> CozeTheme.colorScheme.bg2
    }
    // Re-created when any of the three lambdas changes identity. When dismissible returns false
    // for the role, nothing runs. Otherwise onDismiss runs, then onCloseAction for the Close role only.
    val requestDismiss = remember(onDismiss, dismissible, onCloseAction) {
        { role: BasicPanelDismissRole ->
            dismissRoleHandler(dismissible, onDismiss, onCloseAction, role)
        }
    }
    // Back calls onBackPressed, or falls back to onDismiss directly rather than through
    // requestDismiss, so the dismissible predicate is not consulted for back.
    CozePlatformBackHandler(enabled = visible, onBack = onBackPressed ?: onDismiss)
    // This restarts on every change of visible, which cancels a pending delay. If the flag flips
    // twice within 200 ms, only the last value is reported. It also runs once on first
    // composition, reporting false when the panel starts hidden.
    LaunchedEffect(visible) {
        delay(200)
        onAnimationEnd?.invoke(visible)
    }
    val sheetVisibleState = remember {
        // Starting at false makes a panel that is first composed with visible = true play its
        // enter animation instead of appearing at once.
        MutableTransitionState(false)
    }
    // The target is reassigned on every recomposition, so the transition always tracks the latest
    // visible value.
    sheetVisibleState.targetState = visible

    val scrimVisibleState = remember {
        MutableTransitionState(false)
    }
    // The scrim appears only for modal panels. A non-modal panel animates without a backdrop.
    scrimVisibleState.targetState = visible && modal

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The scrim is declared first and the panel gets zIndex 1f, so the panel always draws
        // above the scrim.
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
                    headerHorizontalPadding = headerHorizontalPadding,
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

/**
 * Distance fractions apply to the available height, and velocities are in pixels per millisecond.
 * These feed the dismiss and snap decisions below.
 */
private const val BasicPanelFastDragDistanceFraction = 0.4f
private const val BasicPanelFastDragVelocityPxPerMs = 0.4f
private const val BasicPanelExtremeDragVelocityPxPerMs = 2f
private const val BasicPanelDragDistanceFraction = 0.25f
private const val BasicPanelSnapAnimationDurationMs = 200

fun calculateBasicPanelMaximumHeightPx(
  availableHeightPx: Float,
  topInsetPx: Float,
  bottomAvoidancePx: Float = 0f,
): Float {
  // Negative inputs throw IllegalArgumentException. A negative bottom avoidance is treated as 0.
  // For example, 800 available, 48 top and -10 bottom give 752, and a top inset larger than the
  // available height gives 0.
  require(availableHeightPx >= 0f)
  require(topInsetPx >= 0f)
  return (availableHeightPx - topInsetPx - bottomAvoidancePx.coerceAtLeast(0f)).coerceAtLeast(0f)
}

fun shouldDismissBasicPanel(
  draggedDistancePx: Float,
  panelHeightPx: Float,
  velocityPxPerMs: Float,
): Boolean {
  require(panelHeightPx >= 0f)
  // Distance uses >= and velocity uses strict >. With a 400 px panel, a 100 px drag or a velocity
  // above 0.4 px/ms dismisses. A negative velocity can never trigger dismissal on its own.
  return draggedDistancePx >= panelHeightPx * BasicPanelDragDistanceFraction ||
    velocityPxPerMs > BasicPanelFastDragVelocityPxPerMs
}

// Picks the snap index to settle on after a drag, or null when the panel should be dismissed.
fun resolveBasicPanelSnapTarget(
  currentSnapIndex: Int,
  draggedHeightDeltaPx: Float,
  velocityPxPerMs: Float,
  availableHeightPx: Float,
  snapHeightsPx: List<Float>,
  dismissible: Boolean,
): Int? {
  // An empty snap list always fails this check, because it has no valid index.
  require(currentSnapIndex in snapHeightsPx.indices)
  require(availableHeightPx >= 0f)
  val draggedDown = draggedHeightDeltaPx > 0f
  // Above 2 px/ms the drag distance is ignored. Dragging down jumps to the last index, and any
  // other direction dismisses, or falls back to index 0 if dismissal is not allowed. Velocity is
  // compared signed, so negative values never reach this branch or the next one.
  if (velocityPxPerMs > BasicPanelExtremeDragVelocityPxPerMs) {
    return when {
      draggedDown -> snapHeightsPx.lastIndex
      dismissible -> null
      else -> 0
    }
  }
  // A fast but short drag, under 40% of the available height, moves exactly one index in the drag
  // direction. It stays put at the last index, and at index 0 it dismisses when allowed.
  if (velocityPxPerMs > BasicPanelFastDragVelocityPxPerMs &&
    abs(draggedHeightDeltaPx) < availableHeightPx * BasicPanelFastDragDistanceFraction
  ) {
    return when {
      draggedDown && currentSnapIndex == snapHeightsPx.lastIndex -> currentSnapIndex
      !draggedDown && currentSnapIndex == 0 -> if (dismissible) null else currentSnapIndex
      else -> currentSnapIndex + if (draggedDown) 1 else -1
    }
  }
  val releaseHeightPx = snapHeightsPx[currentSnapIndex] + draggedHeightDeltaPx
  // Otherwise the nearest snap to the release height wins, and minBy keeps the lower index on
  // ties. For example, snaps [300, 600], current 0 and delta 200 give a release at 500, so the
  // distances are 200 and 100 and the result is 1.
  return snapHeightsPx.indices.minBy { index -> abs(snapHeightsPx[index] - releaseHeightPx) }
}

private fun dismissRoleHandler(
  shouldDismiss: (BasicPanelDismissRole) -> Boolean,
  dismiss: () -> Unit,
  onClose: (() -> Unit)?,
  role: BasicPanelDismissRole,
) {
  if (shouldDismiss(role)) {
    dismiss()
    if (role == BasicPanelDismissRole.Close) {
      onClose?.invoke()
    }
  }
}

internal fun MutableFloatState.onFixedHeightSizeChanged(size: IntSize) {
  // Stores the measured pixel height as a float, so fixed-height panels use the same pixel unit as
  // the snap heights.
  floatValue = size.height.toFloat()
}

internal fun multiHeightBasicPanelAnimateToSnap(
  scope: CoroutineScope,
  animationJob: MutableState<Job?>,
  snapIndexState: MutableIntState,
  snapHeightsPx: List<Float>,
  displayedHeightPx: MutableFloatState,
  snapIndex: Int,
) {
  val job = animationJob.value
  // The running animation is cancelled first, so two coroutines never write displayedHeightPx at
  // once.
  job?.cancel()
  // The index changes immediately, so readers see the target snap while the height is still
  // animating toward it.
  snapIndexState.intValue = snapIndex
  animationJob.value = scope.launch {
    // The animation starts from the current displayed height, not the previous snap, so an
    // interrupted animation continues from where it stopped over the 200 ms tween.
    animate(
      initialValue = displayedHeightPx.floatValue,
      targetValue = snapHeightsPx[snapIndex],
      animationSpec = tween(BasicPanelSnapAnimationDurationMs, easing = CozeEasing.standard),
    ) { value, _ ->
      displayedHeightPx.floatValue = value
    }
  }
}

internal fun basicPanelSurfaceSemantics(title: String?, semantics: SemanticsPropertyReceiver) {
  // Marks the surface as a dialog pane, and the traversal group keeps screen reader traversal
  // inside the panel before the platform-specific semantics are added.
  semantics.dialog()
  semantics.paneTitle = basicPanelPaneTitle(title)
  semantics.isTraversalGroup = true
  semantics.applyBasicPanelPlatformDialogSemantics()
}

fun basicPanelPaneTitle(title: String?): String =
  title?.takeIf { it.isNotBlank() } ?: "\u9762\u677f"

@Composable
fun CozeBasicPanelHeader(
  title: String? = null,
  titleContent: (@Composable () -> Unit)? = null,
  titleAlignment: BasicPanelTitleAlignment = BasicPanelTitleAlignment.Center,
  height: Dp = BasicPanelHeaderHeight,
  showClose: Boolean = false,
  showCloseBackground: Boolean = true,
  headerIconSize: Dp = BasicPanelIconSize,
  closeContentDescription: String = "Close",
  showBack: Boolean = false,
  titleLeft: (@Composable () -> Unit)? = null,
  titleRight: (@Composable () -> Unit)? = null,
  onBack: (() -> Unit)? = null,
  onDismissRequest: (BasicPanelDismissRole) -> Unit = {},
) {
  // Arguments are passed by position, and several adjacent parameters share a type (Boolean, Dp,
  // nullable lambdas). Reordering the callee's parameters could therefore still compile while
  // mixing values up.
  BasicPanelHeader(
    title,
    titleContent,
    titleAlignment,
    height,
    showClose,
    showCloseBackground,
    headerIconSize,
    closeContentDescription,
    showBack,
    titleLeft,
    titleRight,
    onBack,
    onDismissRequest,
  )
}
