/*
 * Renders a floating, scrollable panel that lists the task items of a TaskProgressSnapshot, each
 * with a status icon, a numbered title and an optional detail line, under an optional title. One
 * target item is chosen: the snapshot's active id, else the first Running item, else the first
 * Pending item. That row reports its vertical center as it is laid out, and the outer Box reports
 * the viewport height. A LaunchedEffect keyed on these values scrolls the column so the target
 * sits mid-viewport. Completed and Skipped items are dimmed and struck through, and Failed titles
 * are drawn in red.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

/**
 * Alpha passed to the glass surface drawn behind the panel's content.
 */
const val TaskProgressPanelSurfaceAlpha: Float = 0.98f

@Composable
fun TaskProgressPanel(snapshot: TaskProgressSnapshot) {
    val panelShape = RoundedCornerShape(CozeTokens.Spacing.app(20))
    val scrollState = rememberScrollState()
    // Example: with no active id and items [Completed, Running b, Pending c], the target is b. If
    // nothing is active, running or pending, the target is null and no auto-scroll happens.
    val targetItemId = snapshot.activeItemId
        ?: snapshot.items.firstOrNull { it.status == TaskProgressItemStatus.Running }?.id
        ?: snapshot.items.firstOrNull { it.status == TaskProgressItemStatus.Pending }?.id
    // Visible panel height in pixels. It stays 0 until the Box is first measured, and the effect
    // skips while it is 0.
    var viewportHeight by remember { mutableIntStateOf(0) }
    // Keyed on targetItemId so a new target resets to -1, which stops a scroll toward the previous
    // item's center until the new row reports its own position.
    var targetCenter by remember(targetItemId) { mutableIntStateOf(-1) }

    // Scroll so that the target item ends up centered in the viewport.
    LaunchedEffect(targetItemId, targetCenter, viewportHeight, scrollState.maxValue) {
        // Nothing to center yet: there is no target, the target row has not been positioned, or
        // the viewport is unmeasured.
        if (targetItemId == null || targetCenter < 0 || viewportHeight <= 0) return@LaunchedEffect
        // Suspends until the next frame before scrolling. Any change of key in between cancels
        // this coroutine and starts a new one.
        withFrameNanos { }
        // Example: center 600 in a 400px viewport gives 400, and a maxValue of 250 clamps that to
        // 250. A center of 100 gives -100, which becomes 0.
        scrollState.animateScrollTo((targetCenter - viewportHeight / 2).coerceIn(0, scrollState.maxValue))
    }

    // heightIn caps the panel so longer content scrolls. The shadow comes before clip so it is not
    // cut off. onSizeChanged on this Box measures the visible viewport, not the scroll content.
    Box(
        modifier = Modifier
            .testTag("task-progress-panel")
            .fillMaxWidth()
            .heightIn(max = TaskProgressPanelMaxHeight)
            .cozeDropShadow(panelShape, CozeDropShadows.shadowMd)
            .clip(panelShape)
            .onSizeChanged { viewportHeight = it.height },
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize sizes the surface to the Box without adding to the Box's own measured
        // size.
        ComposerFlowGlassSurface(
            variant = ComposerFlowGlassVariant.Floating,
            shape = panelShape,
            modifier = Modifier.matchParentSize(),
            alpha = TaskProgressPanelSurfaceAlpha,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(CozeTokens.Spacing.app(12)),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null or blank title renders nothing, so no empty row takes up spacing.
            snapshot.title?.takeIf(String::isNotBlank)?.let { title ->
                Text(
                    text = title,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // index only feeds the 1-based numbering shown in each title.
            snapshot.items.forEachIndexed { index, item ->
                val muted = item.status == TaskProgressItemStatus.Completed ||
                    item.status == TaskProgressItemStatus.Skipped
                // Rows with a non-blank detail align to the top so the icon stays beside the title
                // line, not centered on two lines.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (muted) 0.4f else 1f)
                        .then(
                            if (item.id == targetItemId) {
                                // Runs on every placement of the target row, so layout shifts
                                // update targetCenter and restart the effect. Example: top 300 and
                                // height 48 give 324.
                                Modifier.onGloballyPositioned { coordinates ->
                                    // Center of the item in scroll-content coordinates.
                                    val top = coordinates.positionInParent().y
                                    targetCenter = (top + coordinates.size.height / 2f).roundToInt()
                                }
                            } else {
                                Modifier
                            },
                        ),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                    verticalAlignment = if (item.detail.isNullOrBlank()) Alignment.CenterVertically else Alignment.Top,
                ) {
                    // The test tag combines the id and the status, so tests can tell an item's
                    // status apart.
                    TaskProgressStatusIcon(
                        status = item.status,
                        modifier = Modifier
                            .size(CozeTokens.Spacing.app(16))
                            .testTag(TaskProgressTestTags.itemStatus(item.id, item.status)),
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Index 0 renders as "1、" followed by the item title.
                        Text(
                            text = "${index + 1}、${item.title}",
                            color = if (item.status == TaskProgressItemStatus.Failed) {
                                CozeTheme.colorScheme.red3
                            } else {
                                CozeTheme.colorScheme.text2
                            },
                            style = CozeTokens.Typography.sm14.copy(
                                textDecoration = if (muted) TextDecoration.LineThrough else TextDecoration.None,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Detail appears only when it is non-blank, the same condition the row
                        // uses to choose top alignment.
                        item.detail?.takeIf(String::isNotBlank)?.let { detail ->
                            Text(
                                text = detail,
                                modifier = Modifier.padding(top = CozeTokens.Spacing.app(2)),
                                color = CozeTheme.colorScheme.text3,
                                style = CozeTokens.Typography.xs12,
                            )
                        }
                    }
                }
            }
        }
        // Drawn after the column, so the fades sit above the scrolling content, tinted with the
        // same Floating glass color as the surface.
        ScrollEdgeFades(
            scrollState = scrollState,
            color = composerFlowGlassColor(ComposerFlowGlassVariant.Floating),
        )
    }
}
