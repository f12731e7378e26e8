/*
 * Renders a schedule's Markdown description in a custom layout that measures the content at
 * unbounded height and then clips it to a fixed collapsed height unless it is expanded. The
 * measured content height flows back through a callback into a disclosure state object, and its
 * showsFade and toggleLabel decide whether a bottom fade and a toggle row appear. Tapping the
 * label replaces the state with its toggled copy.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTokens

private const val CollapsedDescriptionHeight = 156
private const val DescriptionFadeHeight = 48
private const val ToggleTopSpacing = 8

/**
 * 渲染日程详情里的 Markdown 描述，内容过高时折叠并提供展开/收起切换。
 */
@Composable
fun ScheduleMarkdownDescription(
  text: String,
  markdownRenderer: CozeMarkdownRenderer
) {
  val spacing = CozeTokens.Spacing
  val density = LocalDensity.current
  // Converted to whole pixels so it can be compared directly with the pixel heights measured in
  // the layout.
  val collapsedMaxHeightPx = with(density) { spacing.app(CollapsedDescriptionHeight).roundToPx() }
  // Keyed on the text and the pixel height, so a new description or a density change starts from a
  // fresh state.
  var disclosureState by remember(text, collapsedMaxHeightPx) {
    mutableStateOf(ScheduleDescriptionDisclosureState(collapsedMaxHeightPx))
  }

  Column(
    verticalArrangement = Arrangement.spacedBy(spacing.app(ToggleTopSpacing)),
    horizontalAlignment = Alignment.Start
  ) {
    Box(modifier = Modifier.fillMaxWidth()) {
      ScheduleMarkdownCollapsibleContent(
        collapsed = !disclosureState.isExpanded,
        maxHeightPx = collapsedMaxHeightPx,
        onContentMeasured = { contentHeightPx ->
          disclosureState = disclosureState.onContentMeasured(contentHeightPx)
        }
      ) {
        markdownRenderer.Content(
          text,
          settingsSecondaryText,
          false,
          Modifier.fillMaxWidth(),
          CozeMarkdownPresentation.ScheduleDetail
        )
      }

      // Declared after the content in the same Box, so the gradient paints over the content's
      // bottom edge.
      if (disclosureState.showsFade) {
        Box(
          modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(spacing.app(DescriptionFadeHeight))
            .background(
              Brush.verticalGradient(
                colors = listOf(
                  Color.Transparent,
                  SettingsCardBackground
                )
              )
            )
        )
      }
    }

    // A null label leaves out the toggle row, along with the Column's spacing above it.
    disclosureState.toggleLabel?.let { label ->
      Text(
        text = label,
        modifier = Modifier
          .fillMaxWidth()
          .cozeClickable { disclosureState = disclosureState.toggle() },
        color = SettingsTertiaryText,
        textAlign = TextAlign.Center,
        style = CozeTokens.Typography.mini13
      )
    }
  }
}

@Composable
private fun ScheduleMarkdownCollapsibleContent(
  collapsed: Boolean,
  maxHeightPx: Int,
  onContentMeasured: (Int) -> Unit,
  content: @Composable () -> Unit
) {
  // Measures the content at its full height, then clips the container to the visible height.
  val measurePolicy = remember(collapsed, maxHeightPx) {
    MeasurePolicy { measurables, constraints ->
      val measureConstraints = constraints.copy(
        minHeight = 0,
        maxHeight = Constraints.Infinity
      )
      // single() requires exactly one child, which is the Box wrapper passed in content below.
      val placeable = measurables.single().measure(measureConstraints)
      val containerHeight = scheduleMarkdownDescriptionVisibleHeight(
        contentHeightPx = placeable.height,
        collapsedHeightPx = maxHeightPx,
        isExpanded = !collapsed
      )
      // Any content taller than the container is cut off by clipToBounds. For example, 400px of
      // content with a 300px collapsed height gives a 300px container.
      layout(
        width = placeable.width.coerceIn(constraints.minWidth, constraints.maxWidth),
        height = containerHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
      ) {
        placeable.placeRelative(0, 0)
      }
    }
  }

  Layout(
    modifier = Modifier
      .fillMaxWidth()
      .clipToBounds(),
    measurePolicy = measurePolicy,
    content = { Box(modifier = Modifier.onSizeChanged { onContentMeasured(it.height) }) { content() } }
  )
}

/**
 * With a 300px collapsed height, 200px of content shows all 200px. 500px of content shows 300px
 * while collapsed and 500px when expanded.
 */
fun scheduleMarkdownDescriptionVisibleHeight(
  contentHeightPx: Int,
  collapsedHeightPx: Int,
  isExpanded: Boolean
): Int = if (isExpanded) contentHeightPx else minOf(contentHeightPx, collapsedHeightPx)
