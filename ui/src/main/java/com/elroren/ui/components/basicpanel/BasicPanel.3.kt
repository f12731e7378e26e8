package com.elroren.ui.components.basicpanel

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val BasicPanelIconSize = CozeTheme.spacing.iconSizeMd
private val BasicPanelHeaderHeight = CozeTheme.spacing.actionSize + CozeTheme.spacing.componentGap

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
  require(availableHeightPx >= 0f)
  require(topInsetPx >= 0f)
  // A negative bottomAvoidancePx is treated as 0, and the result never goes below 0. For example,
  // 800 - 24 - 300 = 476.
  return (availableHeightPx - topInsetPx - bottomAvoidancePx.coerceAtLeast(0f)).coerceAtLeast(0f)
}

fun shouldDismissBasicPanel(
  draggedDistancePx: Float,
  panelHeightPx: Float,
  velocityPxPerMs: Float,
): Boolean {
  require(panelHeightPx >= 0f)
  // With a 400 px panel, a 100 px drag dismisses it, as does any speed above 0.4 px/ms.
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
  require(currentSnapIndex in snapHeightsPx.indices)
  require(availableHeightPx >= 0f)
  val draggedDown = draggedHeightDeltaPx > 0f
  // Only a positive velocity counts, since it is not passed through abs. Above 2 px/ms the drag
  // distance is ignored: a downward drag jumps to the last snap index, and an upward one dismisses
  // or falls back to index 0.
  if (velocityPxPerMs > BasicPanelExtremeDragVelocityPxPerMs) {
    return when {
      draggedDown -> snapHeightsPx.lastIndex
      dismissible -> null
      else -> 0
    }
  }
  // A fast but short drag steps one snap in its direction. With availableHeightPx 1000, it must
  // cover under 400 px.
  if (velocityPxPerMs > BasicPanelFastDragVelocityPxPerMs &&
    abs(draggedHeightDeltaPx) < availableHeightPx * BasicPanelFastDragDistanceFraction
  ) {
    return when {
      draggedDown && currentSnapIndex == snapHeightsPx.lastIndex -> currentSnapIndex
      !draggedDown && currentSnapIndex == 0 -> if (dismissible) null else currentSnapIndex
      else -> currentSnapIndex + if (draggedDown) 1 else -1
    }
  }
  // With snaps [300, 600], index 0 and a +200 px drag, the release height is 500, so index 1 is
  // nearest. On a tie, minBy keeps the lower index.
  val releaseHeightPx = snapHeightsPx[currentSnapIndex] + draggedHeightDeltaPx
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
    // onClose runs only for the Close role, and only after dismiss.
    if (role == BasicPanelDismissRole.Close) {
      onClose?.invoke()
    }
  }
}

private fun MutableFloatState.onFixedHeightSizeChanged(size: IntSize) {
  floatValue = size.height.toFloat()
}

private fun multiHeightBasicPanelAnimateToSnap(
  scope: CoroutineScope,
  animationJob: MutableState<Job?>,
  snapIndexState: MutableIntState,
  snapHeightsPx: List<Float>,
  displayedHeightPx: MutableFloatState,
  snapIndex: Int,
) {
  val job = animationJob.value
  // Cancel first so two animations never write displayedHeightPx at once.
  job?.cancel()
  // Set before animating, so the target index is current while the height is still moving.
  snapIndexState.intValue = snapIndex
  animationJob.value = scope.launch {
    animate(
      initialValue = displayedHeightPx.floatValue,
      targetValue = snapHeightsPx[snapIndex],
      animationSpec = tween(BasicPanelSnapAnimationDurationMs, easing = CozeEasing.standard),
    ) { value, _ ->
      displayedHeightPx.floatValue = value
    }
  }
}

private fun basicPanelSurfaceSemantics(title: String?, semantics: SemanticsPropertyReceiver) {
  semantics.dialog()
  semantics.paneTitle = basicPanelPaneTitle(title)
  semantics.isTraversalGroup = true
  semantics.applyBasicPanelPlatformDialogSemantics()
}

/**
 * Null or blank titles use the fixed fallback label.
 */
fun basicPanelPaneTitle(title: String?): String =
  title?.takeIf { it.isNotBlank() } ?: "\u9762\u677f"

@Composable
fun CozeBasicPanelHeader(
  title: String? = null,
  leading: (@Composable () -> Unit)? = null,
  alignment: BasicPanelTitleAlignment = BasicPanelTitleAlignment.Center,
  height: Dp = BasicPanelHeaderHeight,
  showDivider: Boolean = false,
  showCloseIcon: Boolean = true,
  iconSize: Dp = BasicPanelIconSize,
  closeLabel: String = "Close",
  isHighlighted: Boolean = false,
  trailing: (@Composable () -> Unit)? = null,
  actions: (@Composable () -> Unit)? = null,
  onBack: (() -> Unit)? = null,
  onDismiss: (BasicPanelDismissRole) -> Unit = {},
) {
  BasicPanelHeader(
    title,
    leading,
    alignment,
    height,
    showDivider,
    showCloseIcon,
    iconSize,
    closeLabel,
    isHighlighted,
    trailing,
    actions,
    onBack,
    onDismiss,
  )
}
