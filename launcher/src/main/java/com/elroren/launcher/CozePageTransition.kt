/*
 * Hosts a stack of navigation entries in one Box, keeping the top two pages (plus some
 * retained-layer pages) composed and sliding the upper page horizontally over a lower page that
 * trails by 30% of the width. One launched effect compares the top entry with settledEntry and the
 * programmatic back counter to run an animated push or pop. A pointer handler, and callbacks
 * handed to pages, drive an interactive back swipe whose release is settled by a second effect.
 * Both paths share dragOffset, fromEntry, toEntry and operation, set them before animating and
 * clear them in a finally block. CozePageLayer turns these values into per-page transforms, a
 * dimming mask, optional frozen snapshots and first-frame signals, while the top-level predicates
 * hold the decision rules as plain functions.
 */
package com.elroren.launcher

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import com.elroren.ui.navigation.CozePageBackGestureExclusionRegistry
import com.elroren.ui.navigation.LocalCozePageBackGestureExclusionRegistry
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.web.presentation.WebContainerPageMotion
import kotlin.math.roundToInt

/**
 * Per-entry choice of page motion; the host only branches on None, which switches pages instantly,
 * while the other values take the horizontal slide here because translationY is fixed at zero.
 */
enum class CozePageTransition {
    Default,
    Vertical,
    None,
}

/**
 * Pushes use an ease-out curve; pops, committed swipes and swipe restores use the symmetric
 * ease-in-out curve below.
 */
internal val PageEnterEasing = CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f)
internal val PageExitEasing = CubicBezierEasing(0.42f, 0.0f, 0.58f, 1.0f)

/**
 * Full push or pop duration; a committed swipe uses only the unfinished share, e.g. released at
 * 40% progress gives 300 * 0.6 = 180 ms.
 */
private const val PageTransitionDurationMillis = 300
/**
 * A released swipe commits when it covers at least 30% of the host width, or is fast enough, and
 * in both cases at least 10 px.
 */
private const val GestureCommitDistanceRatio = 0.30f
/**
 * Past touch slop, horizontal movement must exceed 1.2 times the vertical movement to count as
 * back; e.g. dx 24, dy 18 gives 24 > 21.6 and passes.
 */
private const val GestureHorizontalBias = 1.2f
/**
 * The lower page rests 30% of the width to the left; with width 1000 and dragOffset 400 it sits at
 * -(1000 - 400) * 0.3 = -180.
 */
private const val PreviousPageOffsetRatio = 0.30f
/**
 * The mask over the revealed page fades linearly from this alpha at zero drag down to the minimum
 * below at full width.
 */
private const val PreviousPageMaskMaxAlpha = 0.1f
private const val PreviousPageMaskMinAlpha = 0.05f
/**
 * Duration of snapping an uncommitted swipe back to zero offset.
 */
private const val GestureRestoreDurationMillis = 100
/**
 * Motion handed to a page that does not retain a content layer; null outside CozePageLayer, where
 * currentCozePlatformPageLayerMotion falls back to a default motion.
 */
private val LocalCozePlatformPageLayerMotion: ProvidableCompositionLocal<WebContainerPageMotion?> =
    compositionLocalOf { null }

/**
 * Treats the last entry as the top of the stack. programmaticBackRequest acts as a counter: a
 * value different from handledBackRequest asks for one animated pop. onNavigationLockChanged(true)
 * is sent when a back swipe starts, and false when any transition or swipe settle finishes or is
 * cancelled.
 */
@Composable
internal fun CozePageTransitionHost(
    entries: List<CozeProductionNavEntry>,
    pageActive: Boolean,
    backGestureConfig: CozePageBackGestureConfig,
    programmaticBackRequest: Int,
    onNavigationLockChanged: (Boolean) -> Unit,
    onBackCommitted: (CozeProductionNavEntry) -> Unit,
    onRouteChanged: (() -> Unit)?,
    homeRoute: String,
    onEntrySettled: (CozeProductionNavEntry) -> Unit,
    onMeaningfulContentDrawn: (CozePageMeaningfulContent) -> Unit,
    modifier: Modifier = Modifier.fillMaxSize(),
    content: @Composable (CozeProductionNavEntry) -> Unit,
) {
    // An empty stack composes nothing.
    val currentEntry = entries.lastOrNull() ?: return
    val registry = remember { CozePageBackGestureExclusionRegistry() }
    val containerHolder = remember { CozeLayoutCoordinatesHolder() }
    // Horizontal offset of the upper page in pixels: 0 means fully shown, hostWidth means fully
    // off to the right; every translation and the mask alpha derive from it.
    var dragOffset by remember { mutableFloatStateOf(0f) }
    // Zero until the first size pass; transitions and swipe settles wait for a positive size and
    // are re-triggered by their keys on these values.
    var hostWidth by remember { mutableIntStateOf(0) }
    var hostHeight by remember { mutableIntStateOf(0) }
    // Entry considered at rest; it lags the top entry until a push animation finishes, and is
    // compared by identity to detect pushes.
    var settledEntry by remember { mutableStateOf(currentEntry) }
    // fromEntry, toEntry and operation are set together for every running transition; all three
    // non-null is what counts as an active transition.
    var fromEntry by remember { mutableStateOf<CozeProductionNavEntry?>(null) }
    var toEntry by remember { mutableStateOf<CozeProductionNavEntry?>(null) }
    var operation by remember { mutableStateOf<CozeNavOperation?>(null) }
    // True during any programmatic or swipe-driven transition; prevents a new back gesture from
    // starting.
    var animationRunning by remember { mutableStateOf(false) }
    // True from the moment a swipe resolves as back until its settle cleanup; while true, the
    // push/pop effect skips its run.
    var gestureRunning by remember { mutableStateOf(false) }
    // Set when a released swipe commits, together with the progress and mask alpha captured at
    // release, so the mask can fade from that alpha to zero over the remaining distance.
    var gestureCommitRunning by remember { mutableStateOf(false) }
    var gestureCommitStartProgress by remember { mutableFloatStateOf(0f) }
    var gestureCommitStartMaskAlpha by remember { mutableFloatStateOf(0f) }
    // Written when a swipe ends; a non-null value starts the settle effect, whose cleanup sets it
    // back to null.
    var gestureSettleRequest by remember { mutableStateOf<CozeGestureSettleRequest?>(null) }
    // Last back counter value already honoured; starting equal to the incoming value means the
    // initial count never triggers a pop.
    var handledBackRequest by remember { mutableIntStateOf(programmaticBackRequest) }
    // Turned on once a push animation starts, so the new top page becomes visible only then and
    // not while waiting for the leaving page's first frame.
    var pushTargetVisible by remember { mutableStateOf(false) }

    // These updated-state reads let the lambdas and the pointerInput(Unit) block, which are
    // created once, see the latest parameters and state.
    val latestProgrammaticBackRequest by rememberUpdatedState(programmaticBackRequest)
    val latestEntries by rememberUpdatedState(entries)
    val latestBackGestureEnabled by rememberUpdatedState(backGestureConfig.enabled)
    val latestPageActive by rememberUpdatedState(pageActive)
    val latestAnimationRunning by rememberUpdatedState(animationRunning)
    val latestGestureRunning by rememberUpdatedState(gestureRunning)
    val latestOnNavigationLockChanged by rememberUpdatedState(onNavigationLockChanged)
    val latestOnRouteChanged by rememberUpdatedState(onRouteChanged)
    val latestOnEntrySettled by rememberUpdatedState(onEntrySettled)
    val latestOnMeaningfulContentDrawn by rememberUpdatedState(onMeaningfulContentDrawn)
    val latestContent by rememberUpdatedState(content)
    // Chooses which entry is drawn as settled: during a pending pop, an active transition, or when
    // the top entry animates, it stays at settledEntry; only a top entry with transition None is
    // shown at once, before the effect below updates settledEntry.
    val visibleSettledEntry = remember {
        {
            cozeVisibleSettledEntry(
                currentEntry = latestEntries.lastOrNull() ?: settledEntry,
                settledEntry = settledEntry,
                pendingPop = latestProgrammaticBackRequest != handledBackRequest && latestEntries.size > 1,
                transitionActive = fromEntry != null && toEntry != null && operation != null,
            )
        }
    }
    // Reports each new resting entry after composition, including the first one.
    LaunchedEffect(settledEntry) {
        latestOnEntrySettled(settledEntry)
    }

    // Restarts whenever the top entry, host size or back counter changes; a restart cancels the
    // running animation, whose finally block still clears the transition state and unlocks
    // navigation.
    LaunchedEffect(currentEntry, hostWidth, hostHeight, programmaticBackRequest) {
        // Skipped while a swipe owns the transition, and before layout has given a size.
        if (hostWidth <= 0 || hostHeight <= 0 || gestureRunning) return@LaunchedEffect
        // An identity change of the top entry means a push; otherwise only an unhandled back
        // counter with at least two entries means a pop, and anything else ends the run.
        val op = if (currentEntry !== settledEntry) {
            CozeNavOperation.Push
        } else {
            if (programmaticBackRequest == handledBackRequest || entries.size <= 1) return@LaunchedEffect
            CozeNavOperation.Pop
        }
        // Marked handled only once the pop commits, so a run restarted mid-pop starts it again and a
        // later run with the same counter value does not pop a second time.
        val from = if (op == CozeNavOperation.Push) settledEntry else currentEntry
        // For a pop the entries list still holds the leaving page; the target is the one beneath
        // it, which exists because the size was checked above.
        val to = if (op == CozeNavOperation.Push) currentEntry else entries[entries.lastIndex - 1]
        // The page higher in the stack decides the motion, so pushing onto or popping away a None
        // page is instant.
        val transitionEntry = if (op == CozeNavOperation.Push) to else from
        if (transitionEntry.transition == CozePageTransition.None) {
            // Instant path: commits the same state as the animated path would, with no frames in
            // between.
            settledEntry = to
            if (op == CozeNavOperation.Pop) handledBackRequest = programmaticBackRequest
            if (op == CozeNavOperation.Pop) onBackCommitted(from)
            fromEntry = null
            toEntry = null
            operation = null
            onNavigationLockChanged(false)
            return@LaunchedEffect
        }
        // When both pages retain content layers and the platform retains page drawing, the run
        // waits until the leaving page's layer completes a requested first frame, then one more
        // frame, before anything moves.
        if (
            shouldAwaitCozeLeavingPageFirstFrame(
                fromRetainsContentLayer = from.retainContentLayer,
                toRetainsContentLayer = to.retainContentLayer,
                platformRetainsPageDrawing = cozeRetainsPageDrawingDuringTransitions,
            )
        ) {
            from.requestFirstFrame().await()
            withFrameNanos { }
        }
        // Set before animating so composition lays out both pages and new gestures are refused.
        animationRunning = true
        fromEntry = from
        toEntry = to
        operation = op
        dragOffset = 0f
        // Cleanup runs in finally, so a cancelled run still clears state, resets the offset and
        // unlocks navigation.
        runCozeTransitionEffect(
            transition = {
                if (op == CozeNavOperation.Push) {
                    // Reveals the new top page just as its slide starts from x = width.
                    pushTargetVisible = true
                }
                val width = hostWidth.toFloat()
                // The page higher in the stack slides in from (push) or out to (pop) the right edge.
                animate(
                    initialValue = if (op == CozeNavOperation.Push) width else 0f,
                    targetValue = if (op == CozeNavOperation.Push) 0f else width,
                    animationSpec = tween(
                        durationMillis = PageTransitionDurationMillis,
                        easing = if (op == CozeNavOperation.Push) PageEnterEasing else PageExitEasing,
                    ),
                ) { value, _ ->
                    dragOffset = value
                }
                settledEntry = to
                if (op == CozeNavOperation.Pop) handledBackRequest = programmaticBackRequest
                if (op == CozeNavOperation.Pop) onBackCommitted(from)
            },
            cleanup = {
                fromEntry = null
                toEntry = null
                operation = null
                animationRunning = false
                dragOffset = 0f
                onNavigationLockChanged(false)
                pushTargetVisible = false
            },
        )
    }

    // Settles a released or cancelled swipe; keyed on the request so each new request starts one
    // run, and on width so it waits for a size.
    LaunchedEffect(gestureSettleRequest, hostWidth) {
        val request = gestureSettleRequest ?: return@LaunchedEffect
        if (hostWidth <= 0) return@LaunchedEffect
        val width = hostWidth.toFloat()
        runCozeTransitionEffect(
            transition = {
                val startOffset = dragOffset
                if (request.commit) {
                    // E.g. width 1000, released at 400: progress 0.4, start mask alpha 0.1 - 0.05
                    // * 0.4 = 0.08, duration 300 * 0.6 = 180 ms.
                    val startProgress = startOffset.progress(width.toInt())
                    gestureCommitStartProgress = startProgress
                    gestureCommitStartMaskAlpha = PreviousPageMaskMaxAlpha -
                        (PreviousPageMaskMaxAlpha - PreviousPageMaskMinAlpha) * startProgress
                    // Switches the mask lambda from the drag formula to a fade from the captured
                    // alpha down to zero.
                    gestureCommitRunning = true
                    animate(
                        initialValue = startOffset,
                        targetValue = width,
                        animationSpec = tween(
                            durationMillis = (PageTransitionDurationMillis * (1f - startProgress)).roundToInt(),
                            easing = PageExitEasing,
                        ),
                    ) { value, _ ->
                        dragOffset = value
                    }
                    // The pop commits only after the page reaches the right edge;
                    // handledBackRequest is left alone because a swipe does not use the counter.
                    settledEntry = request.previous
                    onBackCommitted(request.current)
                } else {
                    // Not committed: the page snaps back to zero in 100 ms and the stack and
                    // settledEntry stay as they were.
                    animate(
                        initialValue = startOffset,
                        targetValue = 0f,
                        animationSpec = tween(
                            durationMillis = GestureRestoreDurationMillis,
                            easing = PageExitEasing,
                        ),
                    ) { value, _ ->
                        dragOffset = value
                    }
                }
            },
            cleanup = {
                gestureCommitRunning = false
                gestureRunning = false
                animationRunning = false
                gestureSettleRequest = null
                fromEntry = null
                toEntry = null
                operation = null
                dragOffset = 0f
                onNavigationLockChanged(false)
            },
        )
    }

    // Start callback for pages that report their own back gesture: marks a pop from the top entry
    // to the one below when canStartCozeBackGesture allows, and locks navigation.
    val onBackGestureStart = remember {
        {
            val top = latestEntries.lastOrNull()
            val previous = latestEntries.getOrNull(latestEntries.lastIndex - 1)
            if (
                top != null && previous != null &&
                canStartCozeBackGesture(
                    entries = latestEntries,
                    hostEnabled = latestBackGestureEnabled,
                    pageActive = latestPageActive,
                    animationRunning = latestAnimationRunning,
                    gestureRunning = latestGestureRunning,
                    modalBlocked = registry.isBlocked(),
                )
            ) {
                animationRunning = true
                gestureRunning = true
                fromEntry = top
                toEntry = previous
                operation = CozeNavOperation.Pop
                latestOnNavigationLockChanged(true)
            }
        }
    }
    // Moves the page only after a start succeeded; clamping to [0, width] keeps a leftward drag at
    // rest.
    val onBackGestureDrag = remember {
        { offset: Float ->
            if (gestureRunning && operation == CozeNavOperation.Pop) {
                dragOffset = offset.coerceIn(0f, hostWidth.toFloat())
            }
        }
    }
    // Hands the final distance and velocity to the settle effect; it commits when distance is at
    // least 10 and either progress is at least 0.3 or velocityX is at least 400.
    val onBackGestureEnd = remember {
        { velocityX: Float ->
            val from = fromEntry
            val to = toEntry
            if (gestureRunning && operation == CozeNavOperation.Pop && from != null && to != null) {
                val width = hostWidth.toFloat()
                val distance = dragOffset.coerceIn(0f, width)
                gestureSettleRequest = CozeGestureSettleRequest(
                    from,
                    to,
                    distance,
                    shouldCommitCozeBackGesture(
                        distance = distance,
                        progress = if (width > 0f) distance / width else 0f,
                        velocityX = velocityX,
                        minimumDistance = 10f,
                        velocityThreshold = 400f,
                    ),
                )
            }
        }
    }
    // A cancel always restores the page, starting from the current drag offset.
    val onBackGestureCancel = remember {
        {
            val from = fromEntry
            val to = toEntry
            if (gestureRunning && operation == CozeNavOperation.Pop && from != null && to != null) {
                gestureSettleRequest = CozeGestureSettleRequest(from, to, dragOffset, false)
            }
        }
    }

    // Modifier for the whole host: records its size, stores coordinates in containerHolder and
    // detects back swipes that start anywhere in it.
    val gestureModifier = Modifier
        .onSizeChanged { size ->
            hostWidth = size.width
            hostHeight = size.height
        }
        .onGloballyPositioned { coordinates ->
            containerHolder.coordinates = coordinates
        }
        .pointerInput(Unit) {
            // Each gesture is judged against the entries present at the first down;
            // requireUnconsumed = false also sees touches a child already consumed.
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false)
                val gestureEntries = latestEntries
                val topEntry = gestureEntries.lastOrNull()
                val previousEntry = gestureEntries.getOrNull(gestureEntries.lastIndex - 1)
                // At the root, the gesture is only offered when the host handles it away from the home route.
                val allowRootBoundary = previousEntry == null &&
                    latestOnRouteChanged != null &&
                    topEntry?.route != homeRoute
                // Gestures that cannot start are left unconsumed, so children receive them
                // normally.
                if (
                    topEntry == null ||
                    !canStartCozeBackGesture(
                        entries = gestureEntries,
                        hostEnabled = latestBackGestureEnabled,
                        pageActive = latestPageActive,
                        animationRunning = latestAnimationRunning,
                        gestureRunning = latestGestureRunning,
                        modalBlocked = registry.isBlocked(),
                        allowRootBoundary = allowRootBoundary,
                    )
                ) {
                    return@awaitEachGesture
                }
                // Only the first pointer is followed; other pointers do not affect the swipe.
                val velocityTracker = VelocityTracker()
                velocityTracker.addPosition(down.uptimeMillis, down.position)
                var direction = CozeBackGestureDirection.Pending
                var deltaX = 0f
                var released = false
                while (true) {
                    val event = awaitPointerEvent()
                    // If the first pointer is missing from an event, the loop ends with released
                    // still false, so the swipe restores instead of committing.
                    val change = event.changeFor(down.id) ?: break
                    velocityTracker.addPosition(change.uptimeMillis, change.position)
                    deltaX = change.position.x - down.position.x
                    val deltaY = change.position.y - down.position.y
                    if (!change.pressed) {
                        released = true
                        break
                    }
                    // Direction is decided once, after movement passes touch slop; a vertical or
                    // leftward start gives up the gesture without consuming anything.
                    if (direction == CozeBackGestureDirection.Pending) {
                        direction = resolveCozeBackGestureDirection(deltaX, deltaY, viewConfiguration.touchSlop)
                        if (direction == CozeBackGestureDirection.Reject) return@awaitEachGesture
                        // Pop state is set only when a page lies below; at the root boundary the
                        // swipe is tracked but nothing moves.
                        if (direction == CozeBackGestureDirection.Back && previousEntry != null) {
                            animationRunning = true
                            gestureRunning = true
                            fromEntry = topEntry
                            toEntry = previousEntry
                            operation = CozeNavOperation.Pop
                            latestOnNavigationLockChanged(true)
                        }
                    }
                    if (direction == CozeBackGestureDirection.Back) {
                        if (previousEntry != null) {
                            dragOffset = deltaX.coerceIn(0f, hostWidth.toFloat())
                        }
                        // Once back is resolved, every change is consumed, including at the root,
                        // so children stop seeing the swipe.
                        change.consume()
                    }
                }
                // A gesture still pending at release, such as a tap, ends with no effect.
                if (direction != CozeBackGestureDirection.Back) return@awaitEachGesture
                val width = hostWidth.toFloat()
                // Uses the raw pointer delta rather than dragOffset, so the root-boundary case
                // also gets a distance.
                val distance = deltaX.coerceIn(0f, width)
                val commit = released && shouldCommitCozeBackGesture(
                    distance = distance,
                    progress = if (width > 0f) distance / width else 0f,
                    velocityX = velocityTracker.calculateVelocity().x,
                    minimumDistance = 10f,
                    velocityThreshold = 400f,
                )
                // At the root there is no page to animate; a committed swipe only calls
                // onRouteChanged.
                if (previousEntry == null) {
                    if (commit) latestOnRouteChanged?.invoke()
                } else {
                    // The settle effect animates from the current dragOffset; commit false
                    // restores the page.
                    gestureSettleRequest = CozeGestureSettleRequest(topEntry, previousEntry, dragOffset, commit)
                }
            }
        }

    // Pages read the registry from this local; its isBlocked() result is passed as modalBlocked
    // when deciding whether a back gesture may start.
    CompositionLocalProvider(LocalCozePageBackGestureExclusionRegistry provides registry) {
        Box(modifier = modifier.then(gestureModifier)) {
            // Evaluated during composition, so changes to the state it reads recompose the host.
            val visibleEntry = visibleSettledEntry()
            val transitionFrom = fromEntry
            val transitionTo = toEntry
            val transitionOperation = operation
            val transitionActive = transitionFrom != null && transitionTo != null && transitionOperation != null
            val popTransition = transitionOperation == CozeNavOperation.Pop
            // -1 when the visible entry is not in the list; cozeIdlePageTranslationX then places
            // every idle page at +width.
            val settledIndex = entries.indexOf(visibleEntry)
            // Each entry is checked, but only the top two, plus retained-layer pages at the root
            // or on the listed routes, stay composed; others leave composition.
            entries.forEachIndexed { index, entry ->
                if (!shouldRetainCozePageComposition(index, entries.size, entry.retainContentLayer, entry.route)) {
                    return@forEachIndexed
                }
                // key(entry) ties each page's remembered state and effects to the entry object, so
                // a reordered stack keeps them with the right page.
                key(entry) {
                    val isSettled = entry === visibleEntry
                    val isFrom = entry === transitionFrom
                    val isTo = entry === transitionTo
                    // In a pop the leaving top page is upper, in a push the arriving one is; the
                    // other page of the transition is the lower one.
                    val upperPage = transitionActive && if (popTransition) isFrom else isTo
                    val lowerPage = transitionActive && if (popTransition) isTo else isFrom
                    // Keeps the page directly below a settled listening subscription modal route
                    // visible and at rest.
                    val keepUnderlying = shouldKeepUnderlyingPageVisibleForRouteOverlay(
                        settledRoute = visibleEntry.route,
                        entryIndex = index,
                        settledEntryIndex = settledIndex,
                    )
                    // Visible pages are the settled, from or to pages; an unsettled top entry
                    // stays hidden until its push has started and pushTargetVisible is on.
                    val visible = keepUnderlying || shouldShowCozePlatformPageLayer(
                        entryInStack = true,
                        settledEntry = isSettled,
                        transitionFrom = isFrom,
                        transitionTo = isTo,
                        pendingPushTarget = index == entries.lastIndex && !isSettled,
                        pushTarget = transitionOperation == CozeNavOperation.Push && isTo,
                        pushTargetVisible = pushTargetVisible,
                    )
                    val lifecycleActive = isCozePageLifecycleActive(
                        isSettled = isSettled,
                        transitionActive = transitionActive,
                        hostPageActive = pageActive,
                    )
                    // The page's lifecycle follows: active while settled in an active host; the back gesture counts for
                    // the page it pops; settled while shown with no transition. Leaving composition makes it inactive.
                    val backGestureRunning = gestureRunning && popTransition && isFrom
                    val pageSettled = isSettled && !transitionActive
                    // Re-applied whenever any of the four values changes for this entry.
                    LaunchedEffect(entry, lifecycleActive, backGestureRunning, pageSettled) {
                        applyPageState(lifecycleActive, entry, backGestureRunning, pageSettled)
                    }
                    DisposableEffect(entry) { CozePageEntryDisposable(entry) }
                    // Translation, mask and alpha are passed as lambdas that read dragOffset and
                    // hostWidth each time they are invoked.
                    CozePageLayer(
                        entry = entry,
                        translationX = {
                            when {
                                // The upper page follows dragOffset; the lower one moves from -0.3
                                // * width to 0 as dragOffset goes from 0 to width.
                                upperPage -> dragOffset
                                lowerPage -> -(hostWidth - dragOffset) * PreviousPageOffsetRatio
                                // Other composed pages rest off screen: above the settled page at
                                // +width, below it at -0.3 * width.
                                isSettled || keepUnderlying -> 0f
                                else -> cozeIdlePageTranslationX(index, settledIndex, hostWidth)
                            }
                        },
                        translationY = { 0f },
                        isFrozen = {
                            shouldFreezeCozePageContent(
                                transitionActive = transitionActive,
                                entrySettled = isSettled,
                                transitionTargetRetainsContentLayer = transitionTo?.retainContentLayer == true,
                            )
                        },
                        meaningfulContentVisible = lifecycleActive,
                        onMeaningfulContentDrawn = { latestOnMeaningfulContentDrawn(it) },
                        maskAlpha = {
                            if (!shouldShowCozePreviousPageMask(gestureRunning, popTransition, isTo)) {
                                // No mask except on the page being revealed by a swipe;
                                // programmatic pops draw none.
                                0f
                            } else if (gestureCommitRunning) {
                                // After a committed release the mask fades in proportion to the
                                // distance left; e.g. start progress 0.4 (alpha 0.08), at offset
                                // 700 of 1000: 0.08 * 0.3 / 0.6 = 0.04.
                                val remaining = 1f - gestureCommitStartProgress
                                if (remaining > 0f) {
                                    gestureCommitStartMaskAlpha *
                                        ((1f - dragOffset.progress(hostWidth)) / remaining).coerceIn(0f, 1f)
                                } else {
                                    // A commit that started at full width has nothing left to
                                    // fade.
                                    0f
                                }
                            } else {
                                // While dragging: 0.1 at rest, 0.075 at half width, 0.05 at full
                                // width.
                                PreviousPageMaskMaxAlpha -
                                    (PreviousPageMaskMaxAlpha - PreviousPageMaskMinAlpha) * dragOffset.progress(hostWidth)
                            }
                        },
                        backGestureEnabled = { isSettled && entries.size > 1 },
                        retainContentLayer = entry.retainContentLayer,
                        onBackGestureStart = onBackGestureStart,
                        onBackGestureDrag = onBackGestureDrag,
                        onBackGestureEnd = onBackGestureEnd,
                        onBackGestureCancel = onBackGestureCancel,
                        alpha = { if (visible) 1f else 0f },
                    ) {
                        // Content is read through latestContent, so a new content lambda reaches
                        // existing pages without re-keying them.
                        latestContent(entry)
                    }
                }
            }
        }
    }
}

/**
 * Draws one page with its mask on top. A page that retains a content layer gets the transform
 * directly, a bg1 background and, when the platform retains drawing, a graphics-layer snapshot;
 * other pages are either moved at this route layer or receive the motion through
 * LocalCozePlatformPageLayerMotion.
 */
@Suppress("MagicNumber")
@Composable
internal fun CozePageLayer(
    entry: CozeProductionNavEntry,
    translationX: () -> Float,
    translationY: () -> Float,
    isFrozen: () -> Boolean,
    meaningfulContentVisible: Boolean,
    onMeaningfulContentDrawn: (CozePageMeaningfulContent) -> Unit,
    maskAlpha: () -> Float,
    backGestureEnabled: () -> Boolean,
    retainContentLayer: Boolean,
    onBackGestureStart: () -> Unit,
    onBackGestureDrag: (Float) -> Unit,
    onBackGestureEnd: (Float) -> Unit,
    onBackGestureCancel: () -> Unit,
    alpha: () -> Float = { 1f },
    pageContent: @Composable () -> Unit,
) {
    // True only for a page without a retained content layer on a platform whose page layer owns
    // motion.
    val usesPlatformPageLayerMotion = shouldOwnCozePlatformPageMotionAtRouteLayer(
        retainContentLayer = retainContentLayer,
        platformPageLayerOwnsMotion = cozePlatformPageLayerOwnsMotion,
    )
    // A snapshot layer exists only when the platform retains page drawing.
    val graphicsLayer = if (cozeRetainsPageDrawingDuringTransitions) {
        rememberGraphicsLayer()
    } else {
        null
    }
    // Per-entry record of what the snapshot currently holds; a new instance is created when the
    // entry changes.
    val state = remember(entry) { CozeRetainedPageLayerState() }
    val pageDarkTheme = currentCozeDarkTheme()
    // Ties the entry lifecycle's create and destroy calls to this layer's time in composition for
    // that entry.
    DisposableEffect(entry) {
        entry.lifecycle.onCreate()
        onDispose { entry.lifecycle.onDestroy() }
    }
    // At most one of the two transforms moves the page: the first when it retains a content layer,
    // the second for route-layer motion, neither when the motion goes through the composition
    // local.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .cozePageLayerTransform(
                if (retainContentLayer) translationX else { { 0f } },
                if (retainContentLayer) translationY else { { 0f } },
                if (retainContentLayer) alpha else { { 1f } },
            )
            .cozePlatformPageLayerTransform(
                if (usesPlatformPageLayerMotion) translationX else { { 0f } },
                if (usesPlatformPageLayerMotion) translationY else { { 0f } },
                if (usesPlatformPageLayerMotion) alpha else { { 1f } },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Same condition as retainContentLayer.
        if (shouldApplyCozePageLayerBackground(retainContentLayer = retainContentLayer)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .drawWithContent {
                        // Sizes are compared in whole pixels against the recorded ones.
                        val drawWidth = size.width.roundToInt()
                        val drawHeight = size.height.roundToInt()
                        // A requested generation newer than the recorded one forces one recording
                        // and a completeFirstFrame call in this draw.
                        val targetGeneration = entry.requestedFirstFrameGeneration
                        val firstFrameRecordRequired = state.recordedFirstFrameGeneration < targetGeneration
                        val frozen = isFrozen()
                        // Frozen pages draw from the snapshot, re-recording only when it is
                        // missing or the size or theme differ; e.g. a theme switch while frozen
                        // re-records once.
                        if (graphicsLayer != null && (frozen || firstFrameRecordRequired)) {
                            if (
                                shouldRecordCozePageLayer(
                                    frozen = frozen,
                                    recorded = state.recorded,
                                    recordedWidth = state.recordedWidth,
                                    recordedHeight = state.recordedHeight,
                                    recordedDarkTheme = state.recordedDarkTheme,
                                    width = drawWidth,
                                    height = drawHeight,
                                    currentDarkTheme = pageDarkTheme,
                                    firstFrameRecordRequired = firstFrameRecordRequired,
                                )
                            ) {
                                // Records the live content into the layer; this draw and later
                                // frozen draws then come from the layer.
                                graphicsLayer.record { this@drawWithContent.drawContent() }
                                state.recorded = true
                                state.recordedWidth = drawWidth
                                state.recordedHeight = drawHeight
                                state.recordedDarkTheme = pageDarkTheme
                                if (firstFrameRecordRequired) {
                                    state.recordedFirstFrameGeneration = targetGeneration
                                }
                            }
                            drawLayer(graphicsLayer)
                        } else {
                            // Live drawing: the snapshot is marked stale, and the null theme
                            // guarantees the next freeze records afresh.
                            state.recorded = false
                            state.recordedDarkTheme = null
                            drawContent()
                        }
                        // Completed in both branches, whether or not a snapshot layer exists.
                        if (firstFrameRecordRequired) {
                            entry.completeFirstFrame(targetGeneration)
                        }
                        // Only while the page is lifecycle-active; a non-null result from the
                        // entry is forwarded to the callback.
                        if (meaningfulContentVisible) {
                            entry.recordMeaningfulContentDrawn()?.let(onMeaningfulContentDrawn)
                        }
                    },
            ) {
                CozeThemeBoundary(pageDarkTheme) {
                    CozePageLayerBackground {
                        pageContent()
                    }
                }
            }
        } else {
            // When the route layer owns the motion, the web container only learns the layer translation.
            CompositionLocalProvider(
                LocalCozePlatformPageLayerMotion provides WebContainerPageMotion(
                    translationX = if (usesPlatformPageLayerMotion) ({ 0f }) else translationX,
                    translationY = if (usesPlatformPageLayerMotion) ({ 0f }) else translationY,
                    externalTranslationX = if (usesPlatformPageLayerMotion) translationX else ({ 0f }),
                    externalTranslationY = if (usesPlatformPageLayerMotion) translationY else ({ 0f }),
                    alpha = if (usesPlatformPageLayerMotion) ({ 1f }) else alpha,
                    backGestureEnabled = backGestureEnabled(),
                    onBackGestureStarted = onBackGestureStart,
                    onBackGestureProgressed = onBackGestureDrag,
                    onBackGestureFinished = onBackGestureEnd,
                    onBackGestureCancelled = onBackGestureCancel,
                ),
            ) {
                CozeThemeBoundary(pageDarkTheme) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .drawWithContent {
                                drawContent()
                                if (meaningfulContentVisible) {
                                    entry.recordMeaningfulContentDrawn()?.let(onMeaningfulContentDrawn)
                                }
                            },
                    ) {
                        pageContent()
                    }
                }
            }
        }
        // Drawn last, so the dimming covers the page content, with alpha taken from maskAlpha.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .cozePageLayerMask(maskAlpha),
        )
    }
}

/**
 * Paints the theme's bg1 colour behind page content on retained-layer pages.
 */
@Composable
private fun CozePageLayerBackground(
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg1),
    ) {
        content()
    }
}

/**
 * Applies the provided motion in a graphics layer, using the non-external translations and
 * clamping alpha to [0, 1]; with no provided motion it returns the modifier unchanged.
 */
@Composable
fun Modifier.cozePlatformPageShellMotion(): Modifier {
    val motion = LocalCozePlatformPageLayerMotion.current ?: return this
    return graphicsLayer {
        translationX = motion.translationX()
        translationY = motion.translationY()
        alpha = motion.alpha().coerceIn(0f, 1f)
    }
}

/**
 * Returns the provided motion, or a default WebContainerPageMotion when none is provided.
 */
@Composable
fun currentCozePlatformPageLayerMotion(): WebContainerPageMotion {
    return LocalCozePlatformPageLayerMotion.current ?: WebContainerPageMotion()
}

/**
 * Looks up the change for one pointer; null when that pointer is absent from the event.
 */
private fun PointerEvent.changeFor(pointerId: PointerId): PointerInputChange? =
    changes.firstOrNull { it.id == pointerId }

/**
 * Pending inside the slop square; otherwise back only for rightward moves dominant by
 * horizontalBias. E.g. slop 8: (5, 3) pending, (20, 10) back since 20 > 12, (20, 18) reject since
 * 20 < 21.6, (-20, 0) reject.
 */
internal fun resolveCozeBackGestureDirection(
    deltaX: Float,
    deltaY: Float,
    directionThreshold: Float,
    horizontalBias: Float = GestureHorizontalBias,
): CozeBackGestureDirection {
    if (Math.abs(deltaX) < directionThreshold && Math.abs(deltaY) < directionThreshold) {
        return CozeBackGestureDirection.Pending
    }
    return if (deltaX > 0f && Math.abs(deltaX) > Math.abs(deltaY) * horizontalBias) {
        CozeBackGestureDirection.Back
    } else {
        CozeBackGestureDirection.Reject
    }
}

/**
 * Needs two entries unless a root boundary is allowed, plus an enabled host, an active page, no
 * animation or gesture in progress and no modal block.
 */
internal fun canStartCozeBackGesture(
    entries: List<CozeProductionNavEntry>,
    hostEnabled: Boolean,
    pageActive: Boolean,
    animationRunning: Boolean,
    gestureRunning: Boolean,
    modalBlocked: Boolean,
    allowRootBoundary: Boolean = false,
): Boolean {
    return (entries.size > 1 || allowRootBoundary) && hostEnabled && pageActive && !animationRunning &&
        !gestureRunning && !modalBlocked
}

/**
 * A required first frame always records; otherwise only frozen pages record, and only when no
 * snapshot exists or the size or theme changed. A null recorded theme never equals the current
 * one, so it forces a recording.
 */
fun shouldRecordCozePageLayer(
    frozen: Boolean,
    recorded: Boolean,
    recordedWidth: Int,
    recordedHeight: Int,
    recordedDarkTheme: Boolean?,
    width: Int,
    height: Int,
    currentDarkTheme: Boolean,
    firstFrameRecordRequired: Boolean = false,
): Boolean {
    return firstFrameRecordRequired || frozen && (
        !recorded || recordedWidth != width || recordedHeight != height ||
            recordedDarkTheme != currentDarkTheme
        )
}

/**
 * True only for the entry right below the settled one when the settled route is a listening
 * subscription modal route; settled index 0 or -1 matches no entry.
 */
fun shouldKeepUnderlyingPageVisibleForRouteOverlay(
    settledRoute: String,
    entryIndex: Int,
    settledEntryIndex: Int,
): Boolean {
    return settledRoute.isListeningSubscriptionModalRoute() && entryIndex == settledEntryIndex - 1
}

/**
 * Keeps the top two entries, the root when it retains a content layer, and retained-layer pages on
 * skill detail or share routes, ignoring any query. E.g. with 5 entries indexes 3 and 4 stay; with
 * one entry, index 0.
 */
fun shouldRetainCozePageComposition(
    entryIndex: Int,
    entryCount: Int,
    retainContentLayer: Boolean,
    route: String = "",
): Boolean {
    return entryIndex >= (entryCount - 2).coerceAtLeast(0) ||
        entryIndex == 0 && retainContentLayer ||
        retainContentLayer && (route.startsWith("skill/detail/") || route.substringBefore('?') == "share")
}

/**
 * Cleanup runs after a normal finish, a failure or a cancellation; the exception still propagates
 * afterwards.
 */
suspend fun runCozeTransitionEffect(
    transition: suspend () -> Unit,
    cleanup: () -> Unit,
) {
    try {
        transition()
    } finally {
        cleanup()
    }
}

/**
 * Fraction of width covered, clamped to [0, 1], and 0 for a non-positive width; e.g. 250 over 1000
 * is 0.25, and -10 gives 0.
 */
internal fun Float.progress(width: Int): Float =
    if (width > 0) (this / width).coerceIn(0f, 1f) else 0f

/**
 * Shows currentEntry only when no pop is pending, no transition is active and it uses transition
 * None.
 */
internal fun cozeVisibleSettledEntry(
    currentEntry: CozeProductionNavEntry,
    settledEntry: CozeProductionNavEntry,
    pendingPop: Boolean,
    transitionActive: Boolean,
): CozeProductionNavEntry {
    return if (pendingPop || transitionActive || currentEntry.transition != CozePageTransition.None) {
        settledEntry
    } else {
        currentEntry
    }
}

/**
 * Rest position of an idle page: entries above the settled one, or any entry when the settled
 * index is -1, sit off to the right; those below sit at -30% of the width.
 */
fun cozeIdlePageTranslationX(entryIndex: Int, settledEntryIndex: Int, hostWidth: Int): Float {
    return if (entryIndex < 0 || entryIndex > settledEntryIndex) {
        hostWidth.toFloat()
    } else {
        -hostWidth * PreviousPageOffsetRatio
    }
}

/**
 * Active only when settled, with no transition running and an active host.
 */
fun isCozePageLifecycleActive(
    isSettled: Boolean,
    transitionActive: Boolean,
    hostPageActive: Boolean,
): Boolean = isSettled && !transitionActive && hostPageActive

fun shouldApplyCozePageLayerBackground(retainContentLayer: Boolean): Boolean = retainContentLayer

/**
 * All three must hold before a push or pop waits for the leaving page's first frame.
 */
fun shouldAwaitCozeLeavingPageFirstFrame(
    fromRetainsContentLayer: Boolean,
    toRetainsContentLayer: Boolean,
    platformRetainsPageDrawing: Boolean,
): Boolean = fromRetainsContentLayer && toRetainsContentLayer && platformRetainsPageDrawing

/**
 * Same rule as the leaving-page check, limited to pops.
 */
fun shouldAwaitCozeReturningPageFirstFrame(
    popTransition: Boolean,
    fromRetainsContentLayer: Boolean,
    toRetainsContentLayer: Boolean,
    platformRetainsPageDrawing: Boolean,
): Boolean = popTransition && fromRetainsContentLayer && toRetainsContentLayer && platformRetainsPageDrawing

/**
 * Requires minimumDistance in every case, then either progress at distanceThreshold or velocityX
 * at velocityThreshold. E.g. width 1000, distance 150, velocity 600 commits; distance 5 never
 * commits however fast the swipe.
 */
fun shouldCommitCozeBackGesture(
    distance: Float,
    progress: Float,
    velocityX: Float,
    minimumDistance: Float,
    distanceThreshold: Float = GestureCommitDistanceRatio,
    velocityThreshold: Float,
): Boolean = distance >= minimumDistance && (progress >= distanceThreshold || velocityX >= velocityThreshold)

/**
 * Every unsettled page is frozen; the settled page freezes too during a transition whose target
 * retains a content layer.
 */
fun shouldFreezeCozePageContent(
    transitionActive: Boolean,
    entrySettled: Boolean,
    transitionTargetRetainsContentLayer: Boolean,
): Boolean = !entrySettled || transitionActive && transitionTargetRetainsContentLayer

/**
 * Route-layer motion only for pages without a retained content layer, on platforms whose page
 * layer owns motion.
 */
fun shouldOwnCozePlatformPageMotionAtRouteLayer(
    retainContentLayer: Boolean,
    platformPageLayerOwnsMotion: Boolean,
): Boolean = !retainContentLayer && platformPageLayerOwnsMotion

/**
 * Shown when the entry is settled, from or to; an unsettled top entry additionally needs to be the
 * push target with pushTargetVisible on.
 */
fun shouldShowCozePlatformPageLayer(
    entryInStack: Boolean,
    settledEntry: Boolean,
    transitionFrom: Boolean,
    transitionTo: Boolean,
    pendingPushTarget: Boolean,
    pushTarget: Boolean,
    pushTargetVisible: Boolean,
): Boolean {
    return entryInStack && (settledEntry || transitionFrom || transitionTo) &&
        (!pendingPushTarget || pushTarget && pushTargetVisible)
}

/**
 * Mask only on the target page of a pop while a swipe is running.
 */
fun shouldShowCozePreviousPageMask(
    gestureRunning: Boolean,
    popTransition: Boolean,
    transitionTarget: Boolean,
): Boolean = gestureRunning && popTransition && transitionTarget
