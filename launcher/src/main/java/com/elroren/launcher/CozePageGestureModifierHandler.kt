/*
 * Builds the pointer-input handler for the left-edge back swipe. Each gesture is handed to
 * cozeGestureBlock along with the shared navigation state. Inputs come as State holders, read
 * through their current values. Results go into the mutable holders passed in: the running flags,
 * the from and to entries, the operation, the drag offset, the settle request and the settled
 * entry. The edge width and the gesture tuning numbers are fixed here rather than taken from
 * callers.
 */
package com.elroren.launcher

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.unit.dp
import com.elroren.ui.navigation.CozePageBackGestureExclusionRegistry

/**
 * 页面滑动返回手势修饰符——通过 awaitEachGesture 事件拦截实现，
 * 从左侧边缘向右滑动驱动返回手势。调用 [cozeGestureBlock]。
 */
internal fun gestureModifierHandler(
    homeRoute: String,
    exclusionRegistry: CozePageBackGestureExclusionRegistry,
    hostCoordinates: CozeLayoutCoordinatesHolder,
    latestEntries: State<List<CozeProductionNavEntry>>,
    latestOnRootBackRequested: State<() -> Unit>,
    latestGestureEnabled: State<Boolean>,
    latestPageActive: State<Boolean>,
    latestAnimationRunning: State<Boolean>,
    latestGestureRunning: State<Boolean>,
    animationRunning: MutableState<Boolean>,
    gestureRunning: MutableState<Boolean>,
    fromEntry: MutableState<CozeProductionNavEntry?>,
    toEntry: MutableState<CozeProductionNavEntry?>,
    operation: MutableState<CozeNavOperation?>,
    latestOnNavigationLockChanged: State<(Boolean) -> Unit>,
    dragOffset: MutableFloatState,
    gestureSettleRequest: MutableState<CozeGestureSettleRequest?>,
    settledEntry: MutableState<CozeProductionNavEntry?>,
    gestureCommitRunning: MutableState<Boolean>,
): PointerInputEventHandler = PointerInputEventHandler {
    // The edge strip is 34 dp converted to pixels with the handler's density, so at density 3 it
    // is 102 px.
    val edgeWidth = 34.dp.toPx()
    // awaitEachGesture runs its block again for each new gesture once all pointers have lifted, so
    // each call to cozeGestureBlock handles exactly one gesture.
    awaitEachGesture {
        // The slop, velocity, axis-lock and spring values are passed as raw floats, and their
        // units are decided inside cozeGestureBlock.
        cozeGestureBlock(
            homeRoute = homeRoute,
            exclusionRegistry = exclusionRegistry,
            edgeWidth = edgeWidth,
            gestureSlop = 50f,
            hostCoordinates = hostCoordinates,
            gestureCommitVelocity = 6f,
            gestureAxisLock = 5f,
            gestureRestoreVelocity = 10f,
            gestureSpring = 400f,
            latestEntries = latestEntries,
            latestOnRootBackRequested = latestOnRootBackRequested,
            latestGestureEnabled = latestGestureEnabled,
            latestPageActive = latestPageActive,
            latestAnimationRunning = latestAnimationRunning,
            latestGestureRunning = latestGestureRunning,
            animationRunning = animationRunning,
            gestureRunning = gestureRunning,
            fromEntry = fromEntry,
            toEntry = toEntry,
            operation = operation,
            latestOnNavigationLockChanged = latestOnNavigationLockChanged,
            dragOffset = dragOffset,
            gestureSettleRequest = gestureSettleRequest,
            settledEntry = settledEntry,
            gestureCommitRunning = gestureCommitRunning,
        )
    }
}
