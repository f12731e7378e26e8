/*
 * Renders a voice-input debug overlay that shows either the current hot-word list or a live log of
 * events from a VoiceInputTracer. VoiceDebugPanel subscribes to the tracer while the trace flag is
 * on and collects events into a state list that restarts at each touch_start step. Each event is
 * turned into one line of text by formatTraceEvent. The two sections never show together: the
 * trace log takes over once it has events and input is enabled, and otherwise hot-word chips
 * appear if requested.
 */
package com.elroren.voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.voice.utils.TraceEvent
import com.elroren.voice.utils.VoiceInputTracer

/**
 * The when has no else branch, so adding a TraceEvent.Type forces a new case here. step_start
 * shows the time relative to the trace, while the other two types show a duration.
 */
fun formatTraceEvent(event: TraceEvent): String {
    return when (event.type) {
        TraceEvent.Type.step_start -> "▶ ${event.step} begin @${event.relativeTime}ms"
        TraceEvent.Type.step_complete -> "✓ ${event.step} takes ${event.duration}ms"
        TraceEvent.Type.touch_end_to_final -> "⏱ touch_end → final: ${event.duration}ms"
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun VoiceDebugPanel(
    tracer: VoiceInputTracer,
    hotWords: List<String>,
    enabled: Boolean,
    traceOverlayEnabled: Boolean = false,
    showHotWords: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Nothing to show when both debug sections are off
    if (!traceOverlayEnabled && !showHotWords) return

    // Keyed on tracer, so a new tracer starts with an empty list. Because the early return above
    // comes before this call, the list is also dropped whenever both flags are off.
    val events = remember(tracer) { mutableStateListOf<TraceEvent>() }

    // Re-runs whenever the flag or the tracer changes, and disposes the old listener first. When
    // the flag is off it registers nothing and returns a no-op dispose.
    DisposableEffect(traceOverlayEnabled, tracer) {
        if (!traceOverlayEnabled) return@DisposableEffect onDispose { }

        val unregister = tracer.addListener { event ->
            if (event.type == TraceEvent.Type.step_start && event.step == "touch_start") {
                events.clear()
            }
            events.add(event)
        }

        // The function returned by addListener detaches the listener, so events stop arriving once
        // the effect leaves composition or its keys change.
        onDispose { unregister() }
    }

    // Clears stale events when the overlay is turned off, since the list itself survives while
    // showHotWords keeps the panel alive.
    LaunchedEffect(traceOverlayEnabled) {
        if (!traceOverlayEnabled) {
            events.clear()
        }
    }

    val scrollState = rememberScrollState()

    // Runs on every change in event or hot-word count and scrolls to the bottom so the newest
    // lines stay visible within the 360 dp cap.
    LaunchedEffect(events.size, hotWords.size) {
        scrollState.scrollTo(scrollState.maxValue)
    }

    val showTraceOverlay = traceOverlayEnabled && enabled && events.isNotEmpty()
    // For example, if both flags are on but no event has arrived yet, the hot words show, and they
    // switch to the trace as soon as the first event lands.
    val showHotWordsPanel = showHotWords && !showTraceOverlay

    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = 360.dp)
            .background(CozeTheme.colorScheme.alphaBlack20)
            .verticalScroll(scrollState)
            .padding(
                horizontal = CozeTokens.Spacing.s2,
                vertical = CozeTokens.Spacing.s1
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        if (showHotWordsPanel) {
            Text(
                text = "热词调试",
                style = CozeTokens.Typography.xs12,
                color = CozeTheme.colorScheme.blue2
            )
            Text(
                text = "hotWords: ${hotWords.size}",
                style = CozeTokens.Typography.xs12,
                color = CozeTheme.colorScheme.bg1
            )
            if (hotWords.isEmpty()) {
                Text(
                    text = "暂无热词",
                    style = CozeTokens.Typography.xs12,
                    color = CozeTheme.colorScheme.border3
                )
            } else {
                // Each chip pads before and after its background: the outer padding spaces chips
                // apart and the inner horizontal padding sits inside the rounded fill.
                FlowRow {
                    hotWords.forEach { word ->
                        Text(
                            text = word,
                            modifier = Modifier
                                .padding(CozeTokens.Spacing.s1)
                                .background(
                                    color = CozeTheme.colorScheme.alpha90,
                                    shape = RoundedCornerShape(CozeTokens.Radius.radiusXs)
                                )
                                .padding(
                                    horizontal = CozeTokens.Spacing.s1,
                                    vertical = 0.dp
                                ),
                            style = CozeTokens.Typography.xs12,
                            color = CozeTheme.colorScheme.bg1
                        )
                    }
                }
            }
        }

        if (showTraceOverlay) {
            Text(
                text = "Trace 调试",
                style = CozeTokens.Typography.xs12,
                color = CozeTheme.colorScheme.green2
            )
            // The list is a snapshot state list, so each added or cleared event recomposes these
            // rows.
            events.forEach { event ->
                Text(
                    text = formatTraceEvent(event),
                    style = CozeTokens.Typography.xs12,
                    color = CozeTheme.colorScheme.bg1
                )
            }
        }
    }
}
