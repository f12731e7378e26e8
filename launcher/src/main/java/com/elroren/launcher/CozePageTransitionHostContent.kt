/*
 * Draws a stack of navigation entries as layers in one gesture-enabled box. It decides for each
 * entry whether it stays composed, when its lifecycle and meaningful-content effects run, and how
 * it is moved, faded, masked and frozen during push and pop transitions. The host shares mutable
 * state through the constructor: the from and to entries, the operation, drag offset, host size,
 * gesture flags and push visibility. Composition reads a snapshot of that state only to key
 * effects. The per-entry lambdas re-read the live state each time they are invoked. A transition
 * exists only while fromEntry, toEntry and operation are all non-null.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Holds no state of its own. Every MutableState and State it receives belongs to the caller, and
 * the caller writes them as navigation and gestures progress while this class only reads them,
 * apart from passing callbacks through.
 */
internal class CozePageTransitionHostContent(
    private val modifier: Modifier,
    private val gestureModifier: Modifier,
    private val visibleSettledEntryNow: () -> CozeProductionNavEntry,
    private val entries: List<CozeProductionNavEntry>,
    private val fromEntry: MutableState<CozeProductionNavEntry?>,
    private val toEntry: MutableState<CozeProductionNavEntry?>,
    private val operation: MutableState<CozeNavOperation?>,
    private val pageActive: Boolean,
    private val latestOnMeaningfulContentDrawn: State<(CozePageMeaningfulContent) -> Unit>,
    private val platformBackGestureStarted: () -> Unit,
    private val platformBackGestureProgressed: (Float) -> Unit,
    private val platformBackGestureFinished: (Float) -> Unit,
    private val platformBackGestureCancelled: () -> Unit,
    private val gestureRunning: MutableState<Boolean>,
    private val latestPageContent: State<@Composable (CozeProductionNavEntry) -> Unit>,
    private val dragOffset: MutableFloatState,
    private val hostWidth: MutableIntState,
    private val hostHeight: MutableIntState,
    private val gestureCommitRunning: MutableState<Boolean>,
    private val gestureCommitStartProgress: MutableFloatState,
    private val gestureCommitStartMaskAlpha: MutableFloatState,
    private val pushTargetVisible: MutableState<Boolean>,
) {
    /**
     * Composes one CozePageLayer per retained entry in list order, so later entries are placed
     * above earlier ones within the Box.
     */
    @Composable
    internal fun Content() {
        // Top-start alignment places every layer at the origin, so each page's position comes only
        // from its translation lambdas.
        Box(
            modifier = modifier.then(gestureModifier),
            contentAlignment = Alignment.TopStart
        ) {
            // These reads happen during composition, so a change to fromEntry, toEntry or
            // operation recomposes this scope and restarts the keyed effects below.
            val fromEntryNow = fromEntry.value
            val toEntryNow = toEntry.value
            val operationNow = operation.value
            // If any one of the three is null, nothing counts as transitioning. For example, a
            // push whose toEntry is not yet set still counts as settled.
            val isTransition = fromEntryNow != null &&
                    toEntryNow != null &&
                    operationNow != null
            // Read once per composition. The lambdas call visibleSettledEntryNow again so that
            // they see the value current at the moment they run.
            val settledEntry = visibleSettledEntryNow()
            for ((index, entry) in entries.withIndex()) {
                // Entries that fail the retention check are skipped entirely, so their key group
                // leaves composition and their remembered state and movable content are discarded.
                if (!shouldRetainCozePageComposition(
                        index = index,
                        entryCount = entries.size,
                        retainContentLayer = entry.retainContentLayer,
                        routeName = entry.route,
                    )
                ) {
                    continue
                }

                // Keying by id keeps each entry's remembered lambdas, effects and movable content
                // attached to that entry when entries are inserted or removed around it.
                key(entry.id) {
                    // Only the outgoing page counts here. The incoming toEntry is never a
                    // transition entry for gesture purposes.
                    val isTransitionEntry = isTransition && entry == fromEntryNow
                    val isActiveEntry = isCozePageLifecycleActive(
                        isSettled = entry == settledEntry,
                        isTransition = isTransition,
                        pageActive = pageActive,
                    )
                    // True only while a gesture runs during a Pop, and only for the page being
                    // popped.
                    val isGestureActive = gestureRunning.value &&
                            operationNow == CozeNavOperation.Pop &&
                            isTransitionEntry
                    // False for every entry during any transition, so the "shown" and
                    // meaningful-content notifications wait until navigation settles.
                    val isVisibleSettledEntry =
                        entry == settledEntry && !isTransition
                    // Used as an effect key, so a new readiness generation on the entry relaunches
                    // the meaningful-content effect.
                    val meaningfulReadyGeneration =
                        entry.meaningfulContentReadyGeneration

                    // Any change in these keys cancels the running lifecycle effect and launches a
                    // new one with the new flags.
                    LaunchedEffect(
                        entry,
                        isActiveEntry,
                        isGestureActive,
                        isVisibleSettledEntry,
                    ) {
                        cozePageLifecycleEffect(
                            isActiveEntry = isActiveEntry,
                            entry = entry,
                            isGestureActive = isGestureActive,
                            notifyShown = isVisibleSettledEntry,
                        )
                    }

                    LaunchedEffect(
                        entry,
                        isVisibleSettledEntry,
                        meaningfulReadyGeneration,
                    ) {
                        // The callback is read from latestOnMeaningfulContentDrawn when the effect
                        // launches. Because it is not a key, a later callback change alone does
                        // not relaunch the effect.
                        cozeMeaningfulContentEffect(
                            notifyMeaningfulContentDrawn = isVisibleSettledEntry,
                            meaningfulReadyGeneration = meaningfulReadyGeneration,
                            entry = entry,
                            onMeaningfulContentDrawn = latestOnMeaningfulContentDrawn.value,
                        )
                    }

                    // 用 movableContentOf 包裹页面内容，使其在移动时保留组合状态。
                    val retainedPageContent = remember(entry) {
                        // Remembered per entry, so the page's composition state moves with the
                        // movable content instead of being recreated when the layer recomposes.
                        movableContentOf {
                            // Reading .value inside the movable content means the newest
                            // page-content lambda is used without recreating the movable content.
                            latestPageContent.value(entry)
                        }
                    }

                    // 用 remember(entry) 缓存 lambda 实例
                    // 页面水平位移
                    val pageTranslationXLambda = remember(entry) {
                        {
                            // remember(entry) keeps the first closure for the entry's whole
                            // lifetime, so this lambda re-reads all shared state on each call
                            // rather than using the composition snapshot above.
                            val currentSettledEntry = visibleSettledEntryNow()
                            val currentFromEntry = fromEntry.value
                            val currentToEntry = toEntry.value
                            val currentOperation = operation.value
                            val isTransition = currentFromEntry != null &&
                                    currentToEntry != null &&
                                    currentOperation != null
                            // indexOf returns -1 when the entry is not in the list. That index and
                            // the settled index feed the overlay check and the idle offset.
                            val entryIndex = entries.indexOf(entry)
                            val settledIndex = entries.indexOf(currentSettledEntry)
                            val isFromEntry = isTransition && entry == currentFromEntry
                            val isToEntry = isTransition && entry == currentToEntry
                            // While a gesture is running, the motion is always treated as
                            // horizontal. Otherwise a Push takes its style from the incoming page
                            // and a Pop takes it from the outgoing page.
                            val isVerticalTransition = if (gestureRunning.value) {
                                false
                            } else {
                                when (currentOperation) {
                                    CozeNavOperation.Push -> currentToEntry?.transition
                                    CozeNavOperation.Pop -> currentFromEntry?.transition
                                    null -> null
                                } == CozePageTransition.Vertical
                            }
                            val screenWidth = hostWidth.intValue
                            // Width 1000 with progress 0.4 gives these offsets: on a Push the from
                            // page is at -120 and the to page at 600; on a Pop the from page is at
                            // 400 and the to page at -180.
                            val swipeProgress = progress(dragOffset.floatValue, screenWidth)
                            val isSettledAncestorRouteOverlay =
                                shouldKeepUnderlyingPageVisibleForRouteOverlay(
                                    currentSettledRoute = currentSettledEntry.route,
                                    entryIndex = entryIndex,
                                    settledIndex = settledIndex,
                                )
                            // A page kept visible under a route overlay stays still, and during a
                            // vertical transition every page stays at x = 0 while the Y lambda
                            // does the moving.
                            if (isSettledAncestorRouteOverlay || isVerticalTransition) {
                                0f
                            } else if (isFromEntry && currentOperation == CozeNavOperation.Push) {
                                -screenWidth * 0.3f * swipeProgress
                            } else if (isToEntry && currentOperation == CozeNavOperation.Push) {
                                // The incoming page starts one full width to the right and reaches
                                // 0 at progress 1.
                                screenWidth * (1f - swipeProgress)
                            } else if (isFromEntry && currentOperation == CozeNavOperation.Pop) {
                                // The popped page slides right from 0 to the full width as the
                                // progress grows.
                                screenWidth * swipeProgress
                            } else if (isToEntry && currentOperation == CozeNavOperation.Pop) {
                                -screenWidth * 0.3f * (1f - swipeProgress)
                            } else if (entry == currentSettledEntry ||
                                entry.transition == CozePageTransition.Vertical
                            ) {
                                // The settled page, and any page that uses vertical transitions,
                                // rest at x = 0 when they are not part of a horizontal transition.
                                0f
                            } else {
                                // Any other idle page gets its offset from its position relative
                                // to the settled index.
                                cozeIdlePageTranslationX(entryIndex, settledIndex, screenWidth)
                            }
                        }
                    }
                    // 页面垂直位移（仅垂直转场）
                    val pageTranslationYLambda = remember(entry) {
                        {
                            val currentSettledEntry = visibleSettledEntryNow()
                            val currentFromEntry = fromEntry.value
                            val currentToEntry = toEntry.value
                            val currentOperation = operation.value
                            val isTransition = currentFromEntry != null &&
                                    currentToEntry != null &&
                                    currentOperation != null
                            val isFromEntry = isTransition && entry == currentFromEntry
                            val isToEntry = isTransition && entry == currentToEntry
                            val isVerticalTransition = if (gestureRunning.value) {
                                false
                            } else {
                                when (currentOperation) {
                                    CozeNavOperation.Push -> currentToEntry?.transition
                                    CozeNavOperation.Pop -> currentFromEntry?.transition
                                    null -> null
                                } == CozePageTransition.Vertical
                            }
                            val screenHeight = hostHeight.intValue
                            // The same drag offset is measured against the height here. For
                            // example, height 2000 with progress 0.25 puts a vertical push target
                            // at 1500.
                            val swipeProgress = progress(dragOffset.floatValue, screenHeight)
                            // Vertical pages enter from the bottom on a Push and leave downward on
                            // a Pop.
                            if (isVerticalTransition && isToEntry && currentOperation == CozeNavOperation.Push) {
                                screenHeight * (1f - swipeProgress)
                            } else if (isVerticalTransition && isFromEntry && currentOperation == CozeNavOperation.Pop) {
                                screenHeight * swipeProgress
                            } else if (isVerticalTransition ||
                                entry == currentSettledEntry ||
                                entry.transition != CozePageTransition.Vertical ||
                                entries.indexOf(entry) <= entries.indexOf(currentSettledEntry)
                            ) {
                                0f
                            } else {
                                // A vertical page that sits above the settled entry and is not
                                // transitioning waits one full height below the screen.
                                screenHeight.toFloat()
                            }
                        }
                    }
                    val pageAlphaLambda = remember(entry) {
                        {
                            val currentSettledEntry = visibleSettledEntryNow()
                            val currentFromEntry = fromEntry.value
                            val currentToEntry = toEntry.value
                            val currentOperation = operation.value
                            val isTransition = currentFromEntry != null &&
                                    currentToEntry != null &&
                                    currentOperation != null
                            // Under a route overlay the underlying page stays fully opaque.
                            // Otherwise only the settled page and the two transition pages are
                            // visible.
                            if (!shouldKeepUnderlyingPageVisibleForRouteOverlay(
                                    currentSettledRoute = currentSettledEntry.route,
                                    entryIndex = entries.indexOf(entry),
                                    settledIndex = entries.indexOf(currentSettledEntry),
                                )
                            ) {
                                if (
                                !(
                                        isTransition &&
                                                (
                                                        entry == currentFromEntry ||
                                                                entry == currentToEntry
                                                        )
                                        )
                            ) {
                                    // Idle pages other than the settled one get alpha 0, which
                                    // hides retained but unused pages.
                                    if (entry != currentSettledEntry) 0f else 1f
                                } else {
                                    1f
                                }
                            } else {
                                1f
                            }
                        }
                    }
                    val previousPageMaskAlphaLambda = remember(entry) {
                        {
                            val actualFromEntry = fromEntry.value
                            val actualToEntry = toEntry.value
                            val actualOperation = operation.value
                            val actualGestureRunning = gestureRunning.value
                            // The mask follows the same vertical rule as the translations.
                            // Vertical transitions never show the mask, and a running gesture is
                            // always treated as horizontal.
                            val actualIsVerticalTransition = if (actualGestureRunning) {
                                false
                            } else {
                                when (actualOperation) {
                                    CozeNavOperation.Push -> actualToEntry?.transition
                                    CozeNavOperation.Pop -> actualFromEntry?.transition
                                    null -> null
                                } == CozePageTransition.Vertical
                            }
                            var result = 0f
                            // Only the incoming entry of a complete transition can be masked, and
                            // only if shouldShowCozePreviousPageMask agrees for the current
                            // gesture and operation.
                            if (!actualIsVerticalTransition &&
                                shouldShowCozePreviousPageMask(
                                    isGestureRunning = actualGestureRunning,
                                    isPopOperation = actualOperation == CozeNavOperation.Pop,
                                    isToEntry = actualFromEntry != null &&
                                            actualToEntry != null &&
                            actualOperation != null &&
                            entry == actualToEntry,
                        )
                    ) {
                                val screenWidth = hostWidth.intValue
                                val currentProgress = progress(dragOffset.floatValue, screenWidth)
                                // This phase uses the progress and mask alpha captured when the
                                // finger lifted, so the fade continues from there instead of
                                // jumping.
                                if (gestureCommitRunning.value) {
                                    // 提交动画阶段：蒙层 alpha 从松手瞬间的值线性淡出。
                                    val startProgress = gestureCommitStartProgress.floatValue
                                    // A start progress of 1 would divide by zero, so the fade is
                                    // treated as finished.
                                    val localProgress = if (startProgress >= 1f) {
                                        1f
                                    } else {
                                        ((currentProgress - startProgress) / (1f - startProgress)).coerceIn(0f, 1f)
                                    }
                                    val startMaskAlpha = gestureCommitStartMaskAlpha.floatValue
                                    result = startMaskAlpha * (1f - localProgress)
                                } else {
                                    // While dragging or animating, the alpha is 0.1 at progress 0
                                    // and falls linearly, but it never drops below 0.05. For
                                    // example, progress 0.6 gives 0.04, which is raised to 0.05.
                                    result = maxOf((1f - currentProgress) * 0.1f, 0.05f)
                                }
                            }
                            result
                        }
                    }
                    val freezePageContentLambda = remember(entry) {
                        {
                            // Whether to freeze is decided by shouldFreezeCozePageContent from the
                            // transition flag, whether this entry is settled, and the fallback
                            // flag below.
                            val currentSettledEntry = visibleSettledEntryNow()
                            val isTransition = fromEntry.value != null &&
                                    toEntry.value != null &&
                                    operation.value != null
                            val isSettledEntry = entry == currentSettledEntry
                            // The fallback flag comes from toEntry. It is true when there is no
                            // target or when the target keeps its content layer.
                            val fallbackFromEntry = toEntry.value
                            val fallbackActive = fallbackFromEntry == null ||
                                    fallbackFromEntry.retainContentLayer
                            shouldFreezeCozePageContent(
                                isTransition = isTransition,
                                isSettledEntry = isSettledEntry,
                                fallbackActive = fallbackActive,
                            )
                        }
                    }
                    val encodedPlatformLayerVisibleLambda = remember(entry) {
                        {
                            val currentSettledEntry = visibleSettledEntryNow()
                            // A fallback candidate is the top entry of the list that is not
                            // settled and has a transition other than None.
                            val isFallbackEntryCandidate =
                                entry.transition != CozePageTransition.None &&
                                        entry != currentSettledEntry &&
                                        entry == entries.lastOrNull()
                            val actualFromEntry = fromEntry.value
                            val actualToEntry = toEntry.value
                            val actualOperation = operation.value
                            val isTransition = actualFromEntry != null &&
                                    actualToEntry != null &&
                                    actualOperation != null
                            shouldShowCozePlatformPageLayer(
                                requestMounted = entries.contains(entry),
                                isSettledEntry = entry == currentSettledEntry,
                                isFromEntry = isTransition && entry == actualFromEntry,
                                isToEntry = isTransition && entry == actualToEntry,
                                isFallbackEntry = isFallbackEntryCandidate,
                                shouldUseFallbackLayer = actualOperation == CozeNavOperation.Push &&
                                        entry == actualToEntry,
                                pushTargetVisible = pushTargetVisible.value,
                            )
                        }
                    }
                    // Positioning, alpha, masking, freezing and platform-layer visibility are all
                    // passed as lambdas, so these values can change with the shared state without
                    // this Content recomposing. Gesture callbacks are forwarded unchanged.
                    CozePageLayer(
                        entry = entry,
                        pageTranslationXLambda = pageTranslationXLambda,
                        pageTranslationYLambda = pageTranslationYLambda,
                        freezePageContent = freezePageContentLambda,
                        notifyMeaningfulContentDrawn = isVisibleSettledEntry,
                        onMeaningfulContentDrawn = latestOnMeaningfulContentDrawn.value,
                        previousPageMaskAlphaLambda = previousPageMaskAlphaLambda,
                        encodedPlatformLayerVisibleLambda = encodedPlatformLayerVisibleLambda,
                        retainContentLayer = entry.retainContentLayer,
                        onPlatformBackGestureStarted = platformBackGestureStarted,
                        onPlatformBackGestureProgressed = platformBackGestureProgressed,
                        onPlatformBackGestureFinished = platformBackGestureFinished,
                        onPlatformBackGestureCancelled = platformBackGestureCancelled,
                        pageAlphaLambda = pageAlphaLambda,
                        movablePageContent = retainedPageContent,
                    )
                }
            }
        }
    }
}
