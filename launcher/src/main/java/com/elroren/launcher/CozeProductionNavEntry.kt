/*
 * Holds the reactive state of one navigation page: its route, transition and how it was reached,
 * plus the page state, lifecycle and keyed values it owns. openedEntry and replacedEntry build new
 * entries whose previous route is this one's route. switchTo and recordReturnFrom reuse the entry
 * and start a new appearance, which restarts the timer and clears the meaningful-content flags.
 * markMeaningfulContentReady followed by recordMeaningfulContentDrawn yields one report per
 * appearance, and destroy stops any further reports.
 */
package com.elroren.launcher

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CompletableDeferred
import kotlin.time.TimeSource

internal class CozeProductionNavEntry(
    route: String,
    transition: CozePageTransition,
    val retainContentLayer: Boolean = true,
    previousRoute: String = "",
    routeChangeSource: CozeProductionRouteChangeSource = CozeProductionRouteChangeSource.Initial,
) {
    var transition by mutableStateOf(transition)
        private set
    var route by mutableStateOf(route)
        internal set
    var previousRoute by mutableStateOf(previousRoute)
        private set
    var routeChangeSource by mutableStateOf(routeChangeSource)
        private set
    /**
     * Ids come from a companion counter shared by all entries. It starts at 0 and rises by one
     * with each construction.
     */
    val id = nextEntryId++
    /* 单页状态由 entry 拥有。 */
    val pageState = CozeProductionPageState()
    val lifecycle = CozeProductionPageLifecycle(pageState)
    /* 按 key 保留的页面状态，销毁时清空。 */
    val retainedStates = mutableMapOf<String, Any?>()
    /**
     * Raised by each requestFirstFrame call. completeFirstFrame acts only for the latest value.
     */
    var requestedFirstFrameGeneration by mutableIntStateOf(0)
        private set
    /**
     * Replaced on every request, so a deferred handed out earlier is never completed here.
     */
    private var firstFrameReady = CompletableDeferred<Unit>()
    var appearanceGeneration by mutableIntStateOf(0)
        private set
    private var appearanceStartedAt = TimeSource.Monotonic.markNow()
    var meaningfulContentReadyGeneration by mutableIntStateOf(0)
        private set
    private var meaningfulContentReadyState: String? = null
    private var meaningfulContentReported = false
    private var destroyed = false

    /**
     * Starts a new first-frame wait. For example, generation 0 becomes 1 and a fresh deferred is
     * returned, which resolves once completeFirstFrame(1) is called.
     */
    fun requestFirstFrame(): CompletableDeferred<Unit> {
        requestedFirstFrameGeneration += 1
        firstFrameReady = CompletableDeferred()
        return firstFrameReady
    }

    fun completeFirstFrame(generation: Int) {
        // A stale generation is ignored, as is a wait that has already completed. For example,
        // passing 1 after a second request raised the generation to 2 does nothing.
        if (generation == requestedFirstFrameGeneration && !firstFrameReady.isCompleted) {
            firstFrameReady.complete(Unit)
        }
    }

    fun markMeaningfulContentReady(contentState: String) {
        if (!meaningfulContentReported && !destroyed) {
            // The text is capped at 64 characters. A repeat call before drawing overwrites it and
            // raises the generation again.
            meaningfulContentReadyState = contentState.take(64)
            meaningfulContentReadyGeneration += 1
        }
    }

    fun recordMeaningfulContentDrawn(): CozePageMeaningfulContent? {
        // Returns null unless ready state is pending and has not yet been reported for this
        // appearance.
        val state = meaningfulContentReadyState ?: return null
        if (meaningfulContentReported || destroyed) return null
        meaningfulContentReported = true
        meaningfulContentReadyState = null
        // The key pairs the entry id with the appearance generation, for example "7:2". Elapsed
        // time is taken in whole nanoseconds, floored at 0, then divided by 1,000,000 to give
        // milliseconds.
        return CozePageMeaningfulContent(
            route,
            "$id:$appearanceGeneration",
            routeChangeSource,
            appearanceStartedAt.elapsedNow()
                .inWholeNanoseconds
                .coerceAtLeast(0L)
                .div(1_000_000.0),
            state,
        )
    }

    internal fun openedEntry(
        route: String,
        transition: CozePageTransition,
        retainContentLayer: Boolean = true,
    ): CozeProductionNavEntry =
        CozeProductionNavEntry(
            route = route,
            transition = transition,
            retainContentLayer = retainContentLayer,
            previousRoute = this.route,
            routeChangeSource = CozeProductionRouteChangeSource.Open,
        )

    internal fun replacedEntry(route: String): CozeProductionNavEntry =
        CozeProductionNavEntry(
            route = route,
            transition = CozePageTransition.None,
            previousRoute = this.route,
            routeChangeSource = CozeProductionRouteChangeSource.Replace,
        )

    /**
     * Reuses this entry for a root tab change instead of creating a new one. The old route becomes
     * the previous route.
     */
    internal fun switchTo(route: String) {
        previousRoute = this.route
        routeChangeSource = CozeProductionRouteChangeSource.SwitchRootTab
        this.route = route
        appearanceGeneration += 1
        appearanceStartedAt = TimeSource.Monotonic.markNow()
        meaningfulContentReported = false
        meaningfulContentReadyState = null
        // Raised even though no ready state is pending, so readers of the generation see the
        // reset.
        meaningfulContentReadyGeneration += 1
    }

    internal fun recordReturnFrom(route: String) {
        previousRoute = route
        routeChangeSource = CozeProductionRouteChangeSource.Return
        appearanceGeneration += 1
        appearanceStartedAt = TimeSource.Monotonic.markNow()
        meaningfulContentReported = false
        meaningfulContentReadyState = null
        meaningfulContentReadyGeneration += 1
    }

    internal fun overrideTransition(transition: CozePageTransition) {
        this.transition = transition
    }

    /**
     * The cast is unchecked. A key reused with another type is not caught here and fails only
     * where the value is used as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> retainedState(key: String, factory: () -> T): T =
        retainedStates.getOrPut(key, factory) as T

    fun destroy() {
        // Repeat calls return early, so lifecycle.onDestroy runs at most once.
        if (destroyed) return
        destroyed = true
        lifecycle.onDestroy()
        retainedStates.clear()
    }

    private companion object {
        var nextEntryId = 0L
    }
}
