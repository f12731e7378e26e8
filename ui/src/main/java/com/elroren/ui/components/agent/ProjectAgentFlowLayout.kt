/*
 * Arranges a given number of chips into wrapped rows and shows them in a viewport that is two rows
 * tall when collapsed and up to five rows, scrollable, when expanded. Every chip is first measured
 * off-screen, and those widths are packed into rows by `projectAgentChipRows`. A toggle chip is
 * added after the items only when they need more than three rows' worth of space. When collapsed,
 * trailing items are dropped until they and the toggle fit in two rows.
 */
package com.elroren.ui.components.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens
import kotlin.ranges.coerceAtLeast

/**
 * Packs indices into rows greedily in the given order. For example, widths [40, 50, 30] with
 * maxWidth 100 and gap 8 give [[0, 1], [2]], because 40+8+50=98 fits but 98+8+30 does not. An item
 * wider than maxWidth still gets a row of its own.
 */
internal fun projectAgentChipRows(
  widths: List<Int>,
  maxWidth: Int,
  gap: Int,
  indices: List<Int> = widths.indices.toList(),
): List<List<Int>> {
  val rows = mutableListOf<List<Int>>()
  var current = mutableListOf<Int>()
  var occupied = 0
  indices.forEach { index ->
    val width = widths[index]
    if (current.isNotEmpty() && occupied + gap + width > maxWidth) {
      rows.add(current)
      current = mutableListOf()
      occupied = 0
    }
    occupied += if (current.isEmpty()) width else gap + width
    current.add(index)
  }
  if (current.isNotEmpty()) rows.add(current)
  return rows
}

@Composable
internal fun ProjectAgentFlowLayout(
  itemCount: Int,
  expanded: Boolean,
  onExpandedChange: (Boolean) -> Unit,
  itemContent: @Composable (Int) -> Unit,
) {
  val scrollState = rememberScrollState()
  val gap = CozeTokens.Spacing.s2
  val rowHeight = CozeTokens.Spacing.app(32) + 3.dp

  // Keyed on `expanded`, so each expand or collapse scrolls back to the top.
  LaunchedEffect(expanded) { scrollState.scrollTo(0) }

  SubcomposeLayout(Modifier.fillMaxWidth()) { constraints ->
    val rowHeightPx = rowHeight.roundToPx()
    val gapPx = gap.roundToPx()
    val itemConstraints =
      Constraints(maxWidth = constraints.maxWidth, minHeight = rowHeightPx, maxHeight = rowHeightPx)

    // These measuring copies get their own slot ids and cleared semantics, so accessibility never
    // sees them twice. Each is measured at the fixed row height.
    val agentWidths = (0 until itemCount).map { index ->
      subcompose("measure-agent-$index") { Row(Modifier.clearAndSetSemantics {}) { itemContent(index) } }
        .single()
        .measure(itemConstraints)
        .width
    }
    val unconstrainedRows = projectAgentChipRows(agentWidths, constraints.maxWidth, gapPx)
    // This choice uses the item widths only, before the toggle's width is known.
    val visibleToggle = unconstrainedRows.size > 2
    val toggle: @Composable () -> Unit = {
      ProjectAgentExpansionChip(expanded) { onExpandedChange(!expanded) }
    }
    val widths = agentWidths + if (visibleToggle) {
      listOf(
        subcompose("measure-toggle") { Row(Modifier.clearAndSetSemantics {}) { toggle() } }
          .single()
          .measure(itemConstraints)
          .width,
      )
    } else {
      emptyList()
    }

    // The toggle's width is appended after the item widths, so its index is `itemCount`.
    val toggleIndex = itemCount
    fun rowsFor(agentCount: Int) = projectAgentChipRows(
      widths = widths,
      maxWidth = constraints.maxWidth,
      gap = gapPx,
      indices = (0 until agentCount).toList() + if (visibleToggle) listOf(toggleIndex) else emptyList(),
    )

    // When collapsed, drop agents until the chips fit into two rows.
    var visibleAgents = itemCount
    var rows = rowsFor(visibleAgents)
    // Items are removed from the end, and the toggle always stays last in the row order.
    while (!expanded && rows.size > 2 && visibleAgents > 0) {
      visibleAgents--
      rows = rowsFor(visibleAgents)
    }

    val visibleRows = minOf(rows.size, if (expanded) 5 else 2)
    // For example, 3 rows of 100px with a 16px gap give 332px. A single row has no gap.
    val containerHeight = rowHeightPx * visibleRows + gapPx * (visibleRows - 1).coerceAtLeast(0)
    val placeable = subcompose("viewport") {
      Column(
        modifier = Modifier
          .testTag("project-agent-chips-scroll")
          .verticalScroll(scrollState, enabled = expanded),
        verticalArrangement = Arrangement.spacedBy(gap),
      ) {
        rows.forEach { row ->
          Row(
            modifier = Modifier.height(rowHeight),
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            row.forEach { index ->
              if (index == toggleIndex) toggle() else itemContent(index)
            }
          }
        }
      }
    }.single()
      .measure(constraints.copy(minHeight = 0, maxHeight = containerHeight))

    // The layout takes the Column's measured height, which is capped at `containerHeight`.
    layout(constraints.maxWidth, placeable.height) { placeable.placeRelative(0, 0) }
  }
}
