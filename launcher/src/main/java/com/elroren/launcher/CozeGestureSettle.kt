/*
 * Settles a back swipe after release. A committed request slides the page from its release offset
 * to full width, then makes the previous entry settled and reports the popped one. A cancelled
 * swipe slides back to zero and keeps the current entry. Every frame writes the offset into
 * dragOffset.
 */
package com.elroren.launcher

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.math.max

/**
 * 手势松手结算：返回手势提交走 300ms 动画滑出后再 pop，回弹走 100ms 线性动画复位偏移。
 * 动画从松手瞬间的偏移 startOffset 衔接，避免跳变。
 */
internal suspend fun settleGesture(
    interval: CozePageTransitionTraceInterval,
    request: CozeGestureSettleRequest,
    width: Float,
    onBackCommitted: (CozeProductionNavEntry) -> Unit,
    gestureCommitStartProgress: MutableFloatState,
    gestureCommitStartMaskAlpha: MutableFloatState,
    gestureCommitRunning: MutableState<Boolean>,
    dragOffset: MutableFloatState,
    settledEntry: MutableState<CozeProductionNavEntry>,
) {
    val traceId = CozePageTransitionTrace.begin(interval)
    try {
        if (request.commit) {
            // Progress is the release offset as a clamped fraction of the width; for example, an
            // offset of 270 on a width of 1080 gives 0.25.
            val startProgress = (request.startOffset / width).coerceIn(0f, 1f)
            gestureCommitStartProgress.floatValue = startProgress
            // The mask alpha falls from 0.1 at progress 0 to its 0.05 floor, which it reaches at
            // progress 0.5; a progress of 0.25 gives 0.075.
            gestureCommitStartMaskAlpha.floatValue = max((1f - startProgress) * 0.1f, 0.05f)
            gestureCommitRunning.value = true
            animate(
                initialValue = request.startOffset,
                targetValue = width,
                animationSpec = tween(
                    durationMillis = 300,
                    easing = PageEnterEasing,
                ),
            ) { value, _ ->
                dragOffset.floatValue = value
            }
            // These run only after animate returns, so cancelling mid-slide skips both the entry
            // switch and the callback.
            settledEntry.value = request.previous
            onBackCommitted(request.current)
        } else {
            animate(
                initialValue = request.startOffset,
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 100,
                    easing = LinearEasing,
                ),
            ) { value, _ ->
                dragOffset.floatValue = value
            }
            settledEntry.value = request.current
        }
    } finally {
        // The finally block closes the trace section even when an animation is cancelled.
        CozePageTransitionTrace.end(interval, traceId)
    }
}
