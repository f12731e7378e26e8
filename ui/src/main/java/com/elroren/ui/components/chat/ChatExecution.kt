/*
 * Renders the chat execution pieces: a one-line label whose highlight sweeps across it while work
 * runs, a collapsible trace section with a rotating chevron, and a tool-call row. ChatToolCall
 * shows ChatRunningSweepText only when the group phase is Running, and uses isChatToolCallOpenable
 * to decide both clickability and the trailing chevron. The sweep text reports its laid-out width
 * into state through onTextLayout, and the next frames place the gradient from that width. When
 * the motion scale is zero, every animated path falls back to plain text in the same color.
 */
package com.elroren.ui.components.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * One full sweep cycle lasts 4000 ms, and only its first ChatRunningSweepActiveFraction of eased
 * progress moves the highlight.
 */
private const val ChatRunningSweepDurationMillis = 4000
private const val ChatRunningSweepActiveFraction = 0.42f
/**
 * Width of the gradient band in app spacing units; it is converted to pixels with the current
 * density before use.
 */
private const val ChatRunningSweepSpanDp = 48f
/**
 * The same end padding is applied in both the static and the sweeping branch, so switching between
 * them does not change the text width.
 */
private const val ChatRunningTextPaintEndPaddingDp = 1f
/**
 * These are the control points of the standard ease-in-out cubic curve, so the cycle starts and
 * ends slowly.
 */
public val chatRunningSweepEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

// Maps the full cycle onto the active part of the sweep; the rest of the cycle holds at 1.
internal fun chatRunningSweepProgress(cycleProgress: Float): Float =
  (cycleProgress.coerceIn(0f, ChatRunningSweepActiveFraction) / ChatRunningSweepActiveFraction)
    .coerceIn(0f, 1f)

/**
 * With motion off, the text renders once in text3 with no transition. With motion on, the text
 * color comes only from the brush in the copied style.
 */
@Composable
public fun ChatRunningSweepText(
  text: String,
  style: TextStyle,
  modifier: Modifier = Modifier,
) {
  // A motion duration scale of 0 disables animations, so no infinite transition is created in that
  // case.
  if (!rememberChatRunningMotionEnabled()) {
    Text(
      text = text,
      modifier = modifier.padding(end = CozeTokens.Spacing.app(ChatRunningTextPaintEndPaddingDp)),
      color = CozeTheme.colorScheme.text3,
      style = style,
      maxLines = 1,
      softWrap = false,
      overflow = TextOverflow.Ellipsis,
    )
    return
  }

  val transition = rememberInfiniteTransition(label = "chat-running-sweep")
  val cycleProgress by transition.animateFloat(
    initialValue = 0f,
    targetValue = 1f,
    animationSpec =
      infiniteRepeatable(
        animation =
          tween(
            durationMillis = ChatRunningSweepDurationMillis,
            easing = chatRunningSweepEasing,
          ),
      ),
    label = "chat-running-sweep-progress",
  )
  // cycleProgress is already eased, so the mapping is not linear in time. For example, an eased
  // value of 0.21 becomes 0.21 / 0.42 = 0.5, which is halfway across the text.
  val progress = chatRunningSweepProgress(cycleProgress)
  // This is 0 until the first text layout, so the first frame sweeps over a zero-width text:
  // offset runs from -span to +span.
  var sweepWidthPx by remember { mutableStateOf(0f) }
  val density = LocalDensity.current
  val spanPx = with(density) { CozeTokens.Spacing.app(ChatRunningSweepSpanDp).toPx() }
  // The highlight starts one span before the text and ends one span after it.
  val offset = progress * (sweepWidthPx + spanPx * 2f) - spanPx
  // A linear gradient clamps by default, so pixels outside the band take the edge color text3.
  // Only the band between offset and offset + span peaks at text2.
  val brush =
    Brush.linearGradient(
      colors =
        listOf(
          CozeTheme.colorScheme.text3,
          CozeTheme.colorScheme.text2,
          CozeTheme.colorScheme.text3,
        ),
      start = Offset(offset, 0f),
      end = Offset(offset + spanPx, 0f),
    )
  val sweepStyle = style.copy(brush = brush)
  Text(
    text = text,
    modifier =
      modifier
        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .padding(end = CozeTokens.Spacing.app(ChatRunningTextPaintEndPaddingDp)),
    style = sweepStyle,
    maxLines = 1,
    softWrap = false,
    overflow = TextOverflow.Ellipsis,
    onTextLayout = { sweepWidthPx = it.size.width.toFloat() },
  )
}

@Composable
private fun rememberChatRunningMotionEnabled(): Boolean {
  val scope = rememberCoroutineScope()
  // Reads the scale from the composition's coroutine context; when no MotionDurationScale is
  // present, it counts as normal speed 1.
  val durationScale = scope.coroutineContext[MotionDurationScale.Key]?.scaleFactor
    ?: 1f
  return durationScale > 0f
}

@Composable
public fun ChatExecutionTrace(
  elapsed: String,
  modifier: Modifier = Modifier,
  expanded: Boolean = false,
  expandedOverride: Boolean? = null,
  onExpandedChange: ((Boolean) -> Unit)? = null,
  content: @Composable ColumnScope.() -> Unit,
) {
  // Keyed on expanded, so a new initial value from the caller resets the local toggle state.
  var expandedState by remember(expanded) { mutableStateOf(expanded) }
  // Both the caller's override and the local state go to resolveChatControlledExpanded, and the
  // chevron and the body both follow only its result.
  val currentExpanded = resolveChatControlledExpanded(expandedOverride, expandedState)
  val iconAngle by animateFloatAsState(
    targetValue = if (currentExpanded) 90f else 0f,
    animationSpec = tween(durationMillis = 200),
  )
  Column(modifier = modifier.fillMaxWidth()) {
    Row(
      modifier =
        Modifier
          .clickable {
            // The next value is derived from the resolved state rather than from expandedState, so
            // a click always inverts what is currently shown. It updates local state and also
            // notifies the caller.
            val nextExpanded = !currentExpanded
            expandedState = nextExpanded
            onExpandedChange?.invoke(nextExpanded)
          }
          .padding(vertical = CozeTokens.Spacing.app(4)),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
    ) {
      Text(
        text = "已处理",
        color = CozeTheme.colorScheme.text5,
        style = CozeTokens.Typography.cssPx(16, 24),
      )
      Text(
        text = elapsed,
        color = CozeTheme.colorScheme.text5,
        style = CozeTokens.Typography.cssPx(16, 24),
      )
      Icon(
        imageVector = CozeIcons.chevronRight,
        contentDescription = null,
        modifier =
          Modifier
            .size(CozeTokens.Spacing.app(16))
            .graphicsLayer(rotationZ = iconAngle),
        tint = CozeTheme.colorScheme.text5,
      )
    }
    // The body is composed only while expanded, and it animates height and opacity together on
    // enter and exit.
    AnimatedVisibility(
      visible = currentExpanded,
      enter = expandVertically() + fadeIn(),
      exit = shrinkVertically() + fadeOut(),
    ) {
      Column(
        modifier =
          Modifier
            .fillMaxWidth()
            .animateContentSize()
            .padding(top = CozeTokens.Spacing.app(6)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        content = content,
      )
    }
  }
}

@Composable
public fun ChatToolCall(
  group: ChatToolCallGroup,
  modifier: Modifier = Modifier,
  summary: String? = null,
  onPanelOpen: ((ChatToolCallGroup) -> Unit)? = null,
  onDirectOpen: (() -> Unit)? = null,
) {
  // A caller-supplied summary takes precedence over the summary derived from the group.
  val label = summary ?: getChatInlineActionSummary(group)
  val running = group.phase == ChatToolCallPhase.Running
  val interactive = isChatToolCallOpenable(
    group,
    hasPanelOpen = onPanelOpen != null,
    hasDirectOpen = onDirectOpen != null,
  )
  Row(
    modifier =
      modifier
        .then(
          if (interactive) {
            Modifier.clickable {
              // invoke returns Unit, which is never null, so when onDirectOpen is set, onPanelOpen
              // is not called.
              onDirectOpen?.invoke() ?: onPanelOpen?.invoke(group)
            }
          } else {
            Modifier
          },
        )
        .padding(vertical = CozeTokens.Spacing.app(4)),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    val firstCall = group.toolCalls.firstOrNull()
    // A group with no tool calls gets no leading icon, so its text starts at the row edge.
    if (firstCall != null) {
      Icon(
        imageVector = chatToolIcon(firstCall),
        contentDescription = null,
        modifier =
          Modifier
            .padding(end = CozeTokens.Spacing.app(7))
            .size(CozeTokens.Spacing.app(16)),
        tint = CozeTheme.colorScheme.text3,
      )
    }
    // fill = false lets the text take at most the remaining width without stretching, so the
    // trailing chevron sits right after the text.
    BoxWithConstraints(modifier = Modifier.weight(1f, fill = false)) {
      val lineStyle = chatToolSingleLineStyle()
      // constraints.maxWidth is the box's maximum width in pixels, after the leading icon and its
      // padding.
      val displayText = chatToolDisplayText(
        label,
        lineStyle,
        constraints.maxWidth,
      )
      if (running) {
        ChatRunningSweepText(
          text = displayText,
          style = lineStyle,
        )
      } else {
        Text(
          text = displayText,
          color = CozeTheme.colorScheme.text3,
          style = lineStyle,
          maxLines = 1,
          softWrap = false,
          overflow = TextOverflow.Ellipsis,
        )
      }
    }
    // The chevron appears exactly when the row is clickable.
    if (interactive) {
      Icon(
        imageVector = CozeIcons.chevronRight,
        contentDescription = null,
        modifier =
          Modifier
            .padding(start = CozeTokens.Spacing.app(4))
            .size(CozeTokens.Spacing.app(16)),
        tint = CozeTheme.colorScheme.text3,
      )
    }
  }
}

/**
 * A direct handler alone makes the row openable. A panel handler also needs the group itself to be
 * interactive. For example, with hasDirectOpen false, hasPanelOpen true and a non-interactive
 * group, the result is false.
 */
public fun isChatToolCallOpenable(
  group: ChatToolCallGroup,
  hasPanelOpen: Boolean,
  hasDirectOpen: Boolean,
): Boolean =
  hasDirectOpen || (hasPanelOpen && isChatToolCallGroupInteractive(group))
