/*
 * Wraps home content in a pull-to-refresh container whose material pull state handles the drag and
 * calls onRefresh. A separate pointer-input loop tracks whether a finger is down, and that flag
 * gates both the drawn drag progress and the onRefreshReady signal. An animated strip above the
 * content hosts the loading indicator. It grows with the drag, holds at RefreshingOffset while
 * refreshing, and otherwise shrinks to zero.
 */
package com.elroren.feature.home

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.pullrefresh.PullRefreshDefaults
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * 首页下拉刷新容器，负责指示器与手势触发。
 */
@Composable
fun HomePullRefreshContainer(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onRefreshReady: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = onRefresh,
    )
    // The effect below outlives recompositions, so it reads the newest callback through this state
    // instead of the one captured at launch.
    val latestOnRefreshReady by rememberUpdatedState(onRefreshReady)
    var pointerDown by remember { mutableStateOf(false) }
    // Because this drops to 0 the moment the finger lifts, the indicator collapses even before the
    // pull state's own progress has settled back.
    val dragProgress = homePullRefreshDragProgress(
        progress = pullRefreshState.progress,
        pointerDown = pointerDown,
    )

    // The collector is keyed on the pull state, so it keeps running across recompositions.
    // distinctUntilChanged plus filter fire the callback only on a false-to-true edge. For
    // example, progress going 0.9, 1.0, 1.3 while pressed fires it once, and lifting then pulling
    // past 1 again fires it again.
    LaunchedEffect(pullRefreshState) {
        snapshotFlow {
            pointerDown && isHomePullRefreshReady(pullRefreshState.progress)
        }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                latestOnRefreshReady()
            }
    }

    val containerModifier = modifier
        .pointerInput(Unit) {
            awaitEachGesture {
                try {
                    // Passing requireUnconsumed = false lets the container see the down even when
                    // scrollable content consumes it first.
                    awaitFirstDown(requireUnconsumed = false)
                    pointerDown = true
                    var event = awaitPointerEvent()
                    // The loop waits until no pointer is pressed, so a second finger keeps
                    // pointerDown true.
                    while (event.changes.any { it.pressed }) {
                        event = awaitPointerEvent()
                    }
                } finally {
                    // Running this in finally clears the flag even if the gesture coroutine is
                    // cancelled.
                    pointerDown = false
                }
            }
        }
        .testTag("home-pull-refresh-root")
        .semantics(mergeDescendants = false) {
            contentDescription = homePullRefreshContentDescription(
                isRefreshing = isRefreshing,
            )
        }
        .pullRefresh(
            state = pullRefreshState,
            enabled = !isRefreshing,
        )

    val indicatorHeight by animateDpAsState(
        targetValue = if (isRefreshing) {
            PullRefreshDefaults.RefreshingOffset
        } else {
            // A drag progress of 0.5 gives half the threshold height. The coerceIn cap keeps the
            // strip from growing past the threshold.
            PullRefreshDefaults.RefreshThreshold * dragProgress
        },
        label = "home-refresh-indicator-height",
    )

    Box(
        modifier = containerModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(indicatorHeight),
                contentAlignment = Alignment.Center,
            ) {
                // Once released and idle, dragProgress is 0, so the indicator leaves composition
                // while the strip animates closed.
                if (isRefreshing || dragProgress > 0f) {
                    com.elroren.ui.components.loading.MirageLoading(
                        color = CozeTheme.colorScheme.text1,
                        modifier = Modifier
                            .testTag("home-pull-refresh-indicator")
                            .semantics(mergeDescendants = false) {
                                contentDescription = if (isRefreshing) {
                                    "首页刷新中"
                                } else {
                                    "首页下拉刷新"
                                }
                            },
                        mode = if (isRefreshing) {
                            com.elroren.ui.components.loading.MirageLoadingMode.Loop
                        } else {
                            com.elroren.ui.components.loading.MirageLoadingMode.Progress
                        },
                        progress = dragProgress,
                    )
                }
            }
            content()
        }
    }
}

internal fun homePullRefreshDragProgress(
    progress: Float,
    pointerDown: Boolean,
): Float {
    // While pressed, progress 1.4 becomes 1.0 and -0.2 becomes 0. When not pressed, the result is
    // always 0.
    return if (pointerDown) progress.coerceIn(0f, 1f) else 0f
}

internal fun homePullRefreshContentDescription(
    isRefreshing: Boolean,
): String {
    return if (isRefreshing) {
        "首页刷新中"
    } else {
        "首页下拉刷新"
    }
}

/**
 * The check is inclusive, so reaching exactly 1 counts as ready.
 */
internal fun isHomePullRefreshReady(progress: Float): Boolean = progress >= 1f
