/*
 * Runs one push or pop page transition as a suspending sequence. It may first wait for the
 * destination's first frame, and on push it keeps the target hidden until its first frame is
 * ready. It then animates the offset across the host, settles on the destination and reports a
 * pop. Each phase is timed with trace intervals that are closed in finally blocks, so cancellation
 * still ends them.
 */
package com.elroren.launcher

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

private suspend fun runCozePageTransition(
    nextOperation: CozeNavOperation,
    from: CozeProductionNavEntry,
    to: CozeProductionNavEntry,
    transitionEntry: CozeProductionNavEntry,
    onBackCommitted: (CozeProductionNavEntry) -> Unit,
    pushTargetVisible: MutableState<Boolean>,
    hostHeight: MutableIntState,
    hostWidth: MutableIntState,
    dragOffset: MutableFloatState,
    settledEntry: MutableState<CozeProductionNavEntry>
) {
    // The check gets whether this is a Pop, both entries' retainContentLayer flags and the global
    // drawing-retention setting; when it holds, animation waits for the destination's first frame.
    if (
        shouldAwaitCozeReturningPageFirstFrame(
            nextOperation == CozeNavOperation.Pop,
            from.retainContentLayer,
            to.retainContentLayer,
            cozeRetainsPageDrawingDuringTransitions
        )
    ) {
        to.requestFirstFrame().await()
        // An empty frame callback suspends until the next frame, so the animation starts at least
        // one frame after the awaited one.
        withFrameNanos { }
    }
    if (nextOperation == CozeNavOperation.Push) {
        // The push target stays hidden until its first frame has been awaited, and is then shown
        // for one frame before animating.
        pushTargetVisible.value = false
        val prepareInterval = CozePageTransitionTrace.begin(CozePageTransitionTraceInterval.PushPrepare)
        try {
            to.requestFirstFrame().await()
            pushTargetVisible.value = true
            withFrameNanos { }
        } finally {
            CozePageTransitionTrace.end(CozePageTransitionTraceInterval.PushPrepare, prepareInterval)
        }
    }
    val interval = if (nextOperation == CozeNavOperation.Push) {
        CozePageTransitionTraceInterval.PushAnimation
    } else {
        CozePageTransitionTraceInterval.PopAnimation
    }
    val animationInterval = CozePageTransitionTrace.begin(interval)
    try {
        // Drives dragOffset from 0 to the host size over 300 ms; with hostWidth 1080, a
        // non-Vertical transition ends at dragOffset 1080.
        animate(
            initialValue = 0f,
            targetValue = if (transitionEntry.transition == CozePageTransition.Vertical) {
                hostHeight.value.toFloat()
            } else {
                hostWidth.value.toFloat()
            },
            animationSpec = tween(
                durationMillis = 300,
                easing = if (nextOperation == CozeNavOperation.Push) PageEnterEasing else PageExitEasing
            )
        ) { value, _ ->
            dragOffset.floatValue = value
        }
    } finally {
        CozePageTransitionTrace.end(interval, animationInterval)
    }
    // This is reached only when animate returns normally, so a cancelled coroutine skips both
    // settling and the back commit.
    settledEntry.value = to
    if (nextOperation == CozeNavOperation.Pop) {
        // The popped entry is reported only after the destination has become the settled entry.
        onBackCommitted(from)
    }
}
