/*
 * Renders a chat message body that can be cut to a preview height and expanded again by tapping a
 * toggle row. ChatMessageCollapse reads a shared registry, a viewport preserver and a
 * bubble-bounds provider from composition locals. It takes a measurement from the lines a
 * collector gathers, or else from the registry cache, or else from an estimate based on the
 * content size, and uses it to decide whether to show the toggle. ChatMessageCollapsibleContent
 * measures the content at full height and clips it while collapsed. Each toggle runs its state
 * change inside the viewport preserver.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlin.math.roundToInt

const val UserMessageCollapseLineCount = 7

const val AssistantMessageCollapseLineCount = 10

/**
 * Without a provider higher up, reads fall back to the registry built by this default factory.
 */
val LocalChatMessageCollapseStateRegistry = staticCompositionLocalOf { ChatMessageCollapseStateRegistry() }

/**
 * The default ignores the anchor and the bounds and runs the update at once, so toggling still
 * works when no provider is present.
 */
val LocalChatMessageCollapseViewportPreserver =
    staticCompositionLocalOf<(ChatMessageCollapseViewportAnchor, () -> ChatMessageCollapseViewportBounds?, () -> Unit) -> Unit> {
        { _, _, update -> update() }
    }

/**
 * By default no bubble bounds are known.
 */
val LocalChatMessageCollapseBubbleBoundsProvider =
    staticCompositionLocalOf<() -> ChatMessageCollapseViewportBounds?> { { null } }

/**
 * Null means no collector is active; ChatMessageCollapse provides null while collapsing is
 * disabled.
 */
val LocalChatMessageVisualLineCollector = staticCompositionLocalOf<ChatMessageVisualLineCollector?> { null }

/**
 * Returns lineCount only while collapsing is enabled and not expanded, otherwise null: lineCount
 * 7, disabled false, expanded false gives 7; expanded true gives null.
 */
fun chatMessageCollapsePreviewLineLimit(lineCount: Int, disabled: Boolean, expanded: Boolean): Int? =
    lineCount.takeIf { !disabled && !expanded }

@Composable
fun rememberChatMessageVisualLineReporter(): ChatMessageVisualLineReporter {
    val collector = LocalChatMessageVisualLineCollector.current
    // A new collector yields a new reporter, and each reporter gets its own fresh Any() object.
    val reporter = remember(collector) { ChatMessageVisualLineReporter(collector, Any()) }
    // Disposes the reporter when it leaves composition or is replaced by one for a new collector.
    DisposableEffect(reporter) { onDispose { reporter.dispose() } }
    return reporter
}

@Composable
fun ChatMessageCollapse(
    cacheKey: String,
    lineCount: Int,
    disabled: Boolean,
    onExpandedChange: (Boolean) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val registry = LocalChatMessageCollapseStateRegistry.current
    val viewportPreserver = LocalChatMessageCollapseViewportPreserver.current
    val bubbleBoundsProvider = LocalChatMessageCollapseBubbleBoundsProvider.current
    val revision = registry.expandedRevision()
    // Keying on the registry revision rebuilds this state from the registry whenever the revision
    // changes, which resyncs the local value with the stored one.
    val expandedState = remember(cacheKey, revision) { mutableStateOf(registry.expanded(cacheKey)) }
    val expanded = expandedState.value
    val previewLineLimit = chatMessageCollapsePreviewLineLimit(lineCount, disabled, expanded)
    // Rebuilt whenever the key, the limit, disabled or expanded changes, so the collector always
    // works with the current preview limit.
    val collector = remember(cacheKey, lineCount, disabled, expanded) {
        ChatMessageVisualLineCollector(previewLineLimit)
    }
    // IntSize.Zero marks content that has not been measured yet.
    val contentSizeState = remember(cacheKey) { mutableStateOf(IntSize.Zero) }
    val viewportBoundsState = remember(cacheKey) {
        mutableStateOf<ChatMessageCollapseViewportBounds?>(null)
    }
    val density = LocalDensity.current
    val bodyLineHeight = ChatMarkdownStyle.bodyLineHeight

    // Yields null until the collector has gathered at least one line.
    val measurement = collector.lines()
        .takeIf { it.isNotEmpty() }
        ?.let { chatMessageCollapseMeasurement(it, lineCount, 0f) }
    // The size is passed as null until real content has been measured.
    val cachedMeasurement = registry.measurement(
        cacheKey,
        lineCount,
        contentSizeState.value.takeIf { it != IntSize.Zero },
    )
    // Order of preference: collected lines, then the cached entry, then an estimate from the
    // content size and the body line height in pixels.
    val fallbackMeasurement = measurement
        ?: cachedMeasurement
        ?: chatMessageCollapseFallbackMeasurement(
            contentSizeState.value,
            lineCount,
            with(density) { bodyLineHeight.toPx() },
        )
    val measurementValue = fallbackMeasurement
    // Example: lineCount 7, visualLineCount 9 and maxHeightPx 300 show the toggle, and the content
    // stays collapsed until it is expanded.
    val showToggle = !disabled &&
        measurementValue.visualLineCount > lineCount &&
        measurementValue.maxHeightPx > 0f
    val collapsed = showToggle && !expanded

    // Caches the measurement only after a real size is known and at least one line has been
    // counted, and reruns when any of these inputs change.
    LaunchedEffect(cacheKey, lineCount, contentSizeState.value, measurementValue) {
        if (!disabled &&
            contentSizeState.value != IntSize.Zero &&
            measurementValue.visualLineCount > 0
        ) {
            registry.setMeasurement(
                cacheKey,
                ChatMessageCollapseMeasurementCacheEntry(
                    lineCount,
                    contentSizeState.value,
                    measurementValue,
                ),
            )
        }
    }

    // Records this column's bounds on every layout pass, so the preserver can read them when the
    // user toggles.
    Column(
        modifier = Modifier.onGloballyPositioned { coordinates ->
            viewportBoundsState.value = coordinates.chatMessageCollapseViewportBounds()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Nested reporters see the collector only while collapsing is enabled.
        CompositionLocalProvider(
            LocalChatMessageVisualLineCollector provides collector.takeIf { !disabled },
        ) {
            ChatMessageCollapsibleContent(
                collapsed = collapsed,
                maxHeightPx = measurementValue.maxHeightPx,
                collector = collector,
                onSizeChanged = { contentSizeState.value = it },
                content = content,
            )
        }
        if (showToggle) {
            Row(
                modifier = Modifier
                    .padding(top = chatWebAndroidAppDp(8))
                    .clickable {
                        // The callback receives the target state after the toggle.
                        onExpandedChange(!expandedState.value)
                        // onExpandedChange has already fired with this same target value, before
                        // the preserver runs the state change.
                        val targetExpanded = !expandedState.value
                        viewportPreserver(
                            chatMessageCollapseViewportAnchorForTransition(targetExpanded),
                            {
                                // Bounds are built lazily when the preserver asks for them, from
                                // the bubble bounds and this column's last recorded bounds.
                                chatMessageCollapseViewportBoundsForPreservation(
                                    bubbleBoundsProvider(),
                                    viewportBoundsState.value,
                                )
                            },
                        ) {
                            // Writes to the registry too, so a later rebuild triggered by the
                            // revision reads back the same value.
                            expandedState.value = targetExpanded
                            registry.setExpanded(cacheKey, targetExpanded)
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The label depends on the current expanded state.
                Text(
                    text = if (expandedState.value) "\u6536\u8d77" else "\u663e\u793a\u66f4\u591a",
                    color = CozeTheme.colorScheme.chart2,
                    fontSize = chatWebAndroidAppSp(16),
                    letterSpacing = 0.sp,
                    lineHeight = chatWebAndroidAppSp(16),
                )
                // The chevron turns 180 degrees while the message is expanded.
                Icon(
                    imageVector = CozeIcons.chevronDown,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = chatWebAndroidAppDp(4))
                        .size(chatWebAndroidAppDp(16))
                        .graphicsLayer(rotationZ = if (expandedState.value) 180f else 0f),
                    tint = CozeTheme.colorScheme.chart2,
                )
            }
        }
    }
}

@Composable
private fun ChatMessageCollapsibleContent(
    collapsed: Boolean,
    maxHeightPx: Float,
    collector: ChatMessageVisualLineCollector,
    onSizeChanged: (IntSize) -> Unit,
    content: @Composable () -> Unit,
) {
    // clipToBounds keeps content beyond the reduced height from being drawn; the positioned
    // callback passes this layout's coordinates to the collector.
    Layout(
        modifier = Modifier
            .clipToBounds()
            .onGloballyPositioned(collector::updateContentCoordinates),
        measurePolicy = remember(collapsed, maxHeightPx) {
            // Remembered per collapsed and maxHeightPx, so the policy is rebuilt only when one of
            // these changes.
            MeasurePolicy { measurables, constraints ->
                // Measure the content at its full height and cut it to maxHeightPx only while collapsed.
                val placeable = measurables.single().measure(
                    constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity),
                )
                // Example: content 500 px tall with maxHeightPx 300.4 gives 300; a negative limit
                // is clamped to 0.
                val height = if (collapsed) {
                    minOf(placeable.height, maxHeightPx.roundToInt().coerceAtLeast(0))
                } else {
                    placeable.height
                }
                // The final size is kept inside the parent's constraints, even if that means
                // growing past the clipped height.
                layout(
                    placeable.width.coerceIn(constraints.minWidth, constraints.maxWidth),
                    height.coerceIn(constraints.minHeight, constraints.maxHeight),
                ) {
                    placeable.placeRelative(0, 0)
                }
            }
        },
        content = {
            Box(modifier = Modifier.onSizeChanged(onSizeChanged)) {
                // The Box is measured with unbounded height, so it reports the full size of the
                // content rather than the clipped size.
                content()
            }
        },
    )
}
