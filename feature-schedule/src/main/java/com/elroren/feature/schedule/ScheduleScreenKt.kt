/*
 * Renders the schedule screen in Compose and holds the pure helpers it relies on. ScheduleScreen
 * builds a ScheduleScreenStore inside a FeatureStoreOwner, either from a retained snapshot or from
 * its parameters. It collects the store's state and sends store effects out to host callbacks. It
 * also turns page visibility, invalidation snapshots and open-create tokens into intents for the
 * store. The calendar and management lists go through scheduleListBodyPresentation to pick
 * skeleton, failure, empty or content rows. Content is grouped into status blocks whose cards take
 * colors, icon and border from scheduleItemCardPresentation and the resolve functions. The filter
 * and create overlays are drawn after the main content and stay mounted for 200ms after they
 * close, so their exit can play out.
 */
@file:JvmName("ScheduleScreenKt")

package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.rememberCozeToastHostState
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import androidx.compose.foundation.BorderStroke
import com.elroren.ui.components.skeleton.SkeletonIcon
import com.elroren.ui.components.skeleton.SkeletonText
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.elroren.domain.schedule.ScheduleCalendarItem
import androidx.compose.ui.draw.clip
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.pickerpanel.CozePickerWheels
import com.elroren.ui.components.pickerpanel.PickerColumn
import com.elroren.ui.components.pickerpanel.PickerOption
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.draw.drawWithContent

private const val DAYS_IN_WEEK = 7

private const val MONTHS_IN_YEAR = 12

private const val SCHEDULE_PICKER_YEAR = "year"

private const val SCHEDULE_PICKER_MONTH = "month"

private const val SCHEDULE_PICKER_DAY = "day"

/**
 * Year wheels span from this year up to the current year plus SCHEDULE_PICKER_FUTURE_YEARS. The
 * pickers below write the same two numbers as literals.
 */
private const val SCHEDULE_PICKER_START_YEAR = 1970

private const val SCHEDULE_PICKER_FUTURE_YEARS = 10

// Draws the border after the content, inset by half the stroke width so the stroke stays inside the bounds.
private fun ContentDrawScope.scheduleItemBorderLambda121(
  borderWidth: Dp,
  borderStyle: ScheduleCardBorderStyle,
  borderColor: Color,
  cornerRadius: Dp,
) {
  drawContent()
  val strokeWidth = borderWidth.toPx()
  val inset = strokeWidth / 2f
  val pathEffect =
    when (borderStyle) {
      ScheduleCardBorderStyle.Solid -> null
      // The dash pattern scales with the stroke: each dash is four stroke widths long and each gap
      // two. For example, a 1px stroke gives 4px on and 2px off. Solid passes no path effect, so
      // the outline is continuous.
      ScheduleCardBorderStyle.Dashed -> PathEffect.dashPathEffect(floatArrayOf(strokeWidth * 4f, strokeWidth * 2f))
    }
  // The rectangle moves in by half a stroke and shrinks by a whole stroke, so the stroke's outer
  // edge meets the bounds. For example, 100px wide with a 2px stroke gives a 98px rectangle
  // starting at x=1, and its stroke covers 0..100.
  drawRoundRect(
    color = borderColor,
    topLeft = Offset(inset, inset),
    size = Size(size.width - strokeWidth, size.height - strokeWidth),
    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
    style =
      Stroke(
        width = strokeWidth,
        pathEffect = pathEffect,
      ),
  )
}

@Composable
private fun SchedulePanelHeader(
  onBackClick: () -> Unit,
  onCreateClick: () -> Unit,
) {
  // A 56dp bar with three children placed by align: the back circle pinned to the start, the title
  // centered, and the create icon pinned to the end.
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .height(56.dp)
        .padding(horizontal = CozeTokens.Spacing.s4),
    contentAlignment = Alignment.TopStart,
  ) {
    // The click modifier sits on the 32dp circle itself, so the whole circle responds to taps and
    // not just the 24dp arrow inside it.
    Surface(
      shape = CircleShape,
      color = SettingsSubtleBackground,
      modifier =
        Modifier
          .align(Alignment.CenterStart)
          .size(32.dp)
          .cozeClickable(onClick = onBackClick),
    ) {
      Box(contentAlignment = Alignment.Center) {
        Icon(
          imageVector = CozeIcons.arrowLeft,
          contentDescription = "返回",
          tint = SettingsPrimaryText,
          modifier = Modifier.size(24.dp),
        )
      }
    }
    Text(
      text = "日程",
      modifier =
        Modifier
          .align(Alignment.Center),
      style = CozeTokens.Typography.lg18Medium,
      color = SettingsPrimaryText,
    )
    Icon(
      imageVector = CozeIcons.plus,
      contentDescription = "创建日程",
      tint = SettingsPrimaryText,
      modifier =
        Modifier
          .align(Alignment.CenterEnd)
          .size(24.dp)
          .cozeClickable(onClick = onCreateClick),
    )
  }
}

/**
 * When disposed, it builds a ScheduleScreenDisposableEffect for the given retained state and owner
 * and calls its dispose at once. That is the same cleanup ScheduleScreen gets by returning such an
 * object from its own DisposableEffect.
 */
private fun DisposableEffectScope.scheduleScreenDisposeEffect(
  retainedState: ScheduleScreenRetainedState,
  featureStoreOwner: FeatureStoreOwner<ScheduleScreenStore>,
): DisposableEffectResult =
  onDispose {
    ScheduleScreenDisposableEffect(retainedState, featureStoreOwner).dispose()
  }

// 日程页：串起 store、副作用、浮层与布局。
@Composable
fun ScheduleScreen(
  scheduleRepository: ScheduleRepository,
  onBack: () -> Unit,
  onCreateSchedule: (String) -> Unit,
  onOpenDetail: (String, String, String?, String?, String?, ScheduleStatus?, String?) -> Unit,
  fallbackClawId: String? = null,
  selectedDate: ScheduleDate? = null,
  onSelectedDateChange: ((ScheduleDate) -> Unit)? = null,
  embedded: Boolean = false,
  showBackAction: Boolean = true,
  retainedState: ScheduleScreenRetainedState? = null,
  initialTargets: List<ScheduleTarget>? = null,
  initialIncludeArchived: Boolean = false,
  initialTab: ScheduleTab? = null,
  showPanelHeader: Boolean = true,
  onOpenDetailRequest: ((ScheduleDetailRequest) -> Unit)? = null,
  onCreateScheduleSubmit: (suspend (ScheduleCreateSubmission) -> Result<Unit>)? = null,
  searchScopeKey: String? = null,
  loadHostExecutionAgents: suspend (String) -> Result<List<ScheduleTarget.Agent>> = {
    Result.failure(
      UnsupportedOperationException("项目执行 Agent 加载能力未接入")
    )
  },
  transitionRecorder: TransitionObserver = NoOpTransitionObserver,
  actionContract: ActionExecutionContract? = null,
  accountScopeKey: String = "personal",
  nowMillis: () -> Long = ::currentScheduleTimeMillis,
  weekTimelinePrefetcher: ScheduleTimelinePrefetcher? = null,
  scheduleTimeZoneId: String = TimeZone.currentSystemDefault().id,
  openCreateRequestToken: Int = 0,
  onOpenCreateRequestConsumed: (Int) -> Unit = {},
  onTargetKeyChange: (String) -> Unit = {},
  hostExecutionAgents: List<ScheduleStarter> = emptyList(),
  pageVisible: Boolean = true,
  pageActivationToken: Long = 0L,
  scheduleInvalidationSource: ScheduleInvalidationSource? = null,
  contentPadding: Dp = 0.dp,
  productTrackingReporter: ScheduleProductTrackingReporter = NoopScheduleProductTrackingReporter,
  createDestinationSessionId: String? = null,
  accountGenerationProvider: () -> Long = { 0L },
  onRenderDiagnostic: (String) -> Unit = {},
) {
  // The requested date is passed through schedulePickerDate with today, taken in the schedule time
  // zone, as the base. With no request, today is used. The result is recomputed only when the claw
  // id, the requested date or the zone id changes.
  val resolvedSelectedDate = remember(fallbackClawId, selectedDate, scheduleTimeZoneId) {
    val today = currentScheduleDate(scheduleTimeZoneId)
    selectedDate?.let { requestedDate ->
      schedulePickerDate(
        today,
        requestedDate.year,
        requestedDate.month,
        requestedDate.day,
      )
    } ?: today
  }
  val coroutineScope = rememberCoroutineScope()
  // A change to any key builds a brand-new store, including one that switches the coroutine scope
  // or a lambda such as nowMillis. Callbacks like onBack are not keys, so changing them leaves the
  // store in place.
  val storeOwner = remember(
    scheduleRepository,
    fallbackClawId,
    retainedState,
    resolvedSelectedDate,
    initialTargets,
    initialIncludeArchived,
    initialTab,
    searchScopeKey,
    loadHostExecutionAgents,
    transitionRecorder,
    actionContract,
    accountScopeKey,
    nowMillis,
    weekTimelinePrefetcher,
    scheduleTimeZoneId,
    coroutineScope,
  ) {
    // A retained snapshot is used when one exists; otherwise the state starts fresh. Target
    // selection is locked whenever initialTargets is given. The load phase starts as Loaded when
    // targets are supplied and as Idle when they still have to be fetched. Each new state is
    // pushed back into retainedState through onStateChanged, which keeps the snapshot current for
    // the next store.
    FeatureStoreOwner(
      store = ScheduleScreenStore(
        scope = coroutineScope,
        initialState = retainedState?.snapshotForStore(
          initialTargets = initialTargets,
          targetSelectionLocked = initialTargets != null,
          initialTab = initialTab,
          accountScopeKey = accountScopeKey,
        ) ?: ScheduleScreenUiState(
          activeTab = initialTab ?: ScheduleTab.Calendar,
          selectedDate = resolvedSelectedDate,
          accountScopeKey = accountScopeKey,
          targetSelectionLocked = initialTargets != null,
          targets = initialTargets.orEmpty(),
          targetLoadPhase = if (initialTargets == null) {
            ScheduleTargetLoadPhase.Idle
          } else {
            ScheduleTargetLoadPhase.Loaded
          },
        ),
        initialClawId = fallbackClawId,
        actor = DefaultScheduleScreenActor(
          repository = scheduleRepository,
          projectExecutorLoader = loadHostExecutionAgents,
          prefetcher = weekTimelinePrefetcher,
        ),
        onStateChanged = { next -> retainedState?.update(next) },
        timezone = scheduleTimeZoneId,
        createDestinationSessionId = createDestinationSessionId,
        actionExecution = actionContract,
        transitionObserver = transitionRecorder,
        accountGenerationProvider = accountGenerationProvider,
      ),
    )
  }
  // Keyed on the owner, so a rebuilt store's old owner is disposed before the new one is used.
  DisposableEffect(retainedState, storeOwner) {
    // The constructed ScheduleScreenDisposableEffect itself serves as the effect's result. Its
    // dispose runs when the screen leaves composition or when either key changes.
    ScheduleScreenDisposableEffect(retainedState, storeOwner)
  }

  val store = storeOwner.store
  // The State holder is kept next to the delegated value so that ScheduleMainContentSlot can
  // receive the holder and read it itself.
  val uiStateHolder = store.state.collectAsState()
  val uiState by uiStateHolder

  // An explicit target list names a claw only when it holds exactly one Agent target. With two
  // agent targets, singleOrNull gives null and the code falls back to the state's agent, then to
  // fallbackClawId.
  val trackingClawId = remember(uiState.effectiveTargets, uiState.agent, fallbackClawId) {
    uiState.effectiveTargets
      .filterIsInstance<ScheduleTarget.Agent>()
      .singleOrNull()
      ?.clawId
      ?: uiState.agent?.clawId
      ?: fallbackClawId
  }
  // While the page is visible and the claw id is not blank, one Show event is reported for each
  // tab entry. A new activation token or a new claw id restarts the effect, which reports the
  // whole set again.
  LaunchedEffect(pageVisible, pageActivationToken, trackingClawId) {
    if (pageVisible && !trackingClawId.isNullOrBlank()) {
      ScheduleTab.entries.forEach { tab ->
        productTrackingReporter.reportSafely(
          scheduleTabTrackingEvent(
            action = ScheduleProductTrackingAction.Show,
            tab = tab,
            clawId = trackingClawId,
          ),
        )
      }
    }
  }
  // These UI-only flags are keyed on the store, so a rebuilt store starts with no retained
  // overlays, a default create panel state and a fresh page visibility state.
  var retainRootOverlayForExit by remember(store) { mutableStateOf(false) }
  var retainGlobalFilterRootOverlayForExit by remember(store) { mutableStateOf(false) }
  var createPanelOverlayState by remember(store) {
    mutableStateOf(ScheduleCreatePanelOverlayState())
  }
  var standalonePageVisibilityState by remember(store) {
    mutableStateOf(SchedulePageVisibilityState())
  }
  // With retained state, the cursor lives there and survives a rebuilt store. Otherwise each store
  // gets its own cursor.
  val invalidationCursor =
    retainedState?.invalidationCursor ?: remember(store) { ScheduleInvalidationCursorHolder() }
  // This holds the local mutation whose echo from the invalidation source has not yet been seen.
  // The next variable records the last operation observed, so the same operation is not queued
  // twice.
  var pendingLocalInvalidationEcho by remember(store) {
    mutableStateOf<ScheduleLocalInvalidationOperation?>(null)
  }
  var observedLocalInvalidationOperation by remember(store) {
    mutableStateOf<ScheduleLocalInvalidationOperation?>(null)
  }
  // These three values are recomputed on each composition and serve as keys of the invalidation
  // effect below. A change in any of them restarts that effect.
  val localInvalidationOperation = uiState.localInvalidationOperation()
  val invalidationScopes = uiState.queryScopes()
  val knownInvalidationUids = uiState.invalidationKnownUids()
  // Each callback is a key, so a new lambda instance cancels the collector and restarts it with
  // the new callbacks. Effects emitted while it restarts depend on the store's effects flow.
  LaunchedEffect(
    store,
    onBack,
    onCreateSchedule,
    onOpenDetail,
    onOpenDetailRequest,
    onCreateScheduleSubmit,
    onSelectedDateChange,
  ) {
    store.effects.collect(
      ScheduleScreenEffectCollector(
        onCreateSchedule = onCreateSchedule,
        onSelectedDateChange = { date -> onSelectedDateChange?.invoke(date) },
        onBack = onBack,
        onOpenDetailRequest = onOpenDetailRequest,
        onOpenDetail = onOpenDetail,
        onCreateScheduleSubmit = onCreateScheduleSubmit,
        store = store,
      ),
    )
  }
  // Each run of this effect computes the page visibility transition and records any new local
  // mutation. It then consumes the source's current snapshot and stays suspended, collecting
  // further snapshots, until one of the keys changes.
  LaunchedEffect(
    store,
    pageVisible,
    pageActivationToken,
    scheduleInvalidationSource,
    accountScopeKey,
    invalidationScopes,
    knownInvalidationUids,
    localInvalidationOperation,
  ) {
    // The transition comes from the retained state when there is one, and from the standalone
    // state otherwise. Its intent, if any, is sent further down, and only when no refresh was
    // triggered.
    val pageVisibilityTransition = retainedState?.updatePageVisibility(
      pageVisible = pageVisible,
      activationToken = pageActivationToken,
    ) ?: standalonePageVisibilityState.update(
      pageVisible = pageVisible,
      activationToken = pageActivationToken,
    )
    // Only the standalone path has to store the new state itself. The retained state's update is
    // assumed to keep its own.
    retainedState ?: run {
      standalonePageVisibilityState = pageVisibilityTransition.state
    }
    // The flag is set only for a non-null operation that differs from the last one observed. For
    // example, if A is observed and then A again, it is false; if A is followed by B, B becomes
    // the pending echo.
    val operationChanged =
      localInvalidationOperation != null &&
        localInvalidationOperation != observedLocalInvalidationOperation
    observedLocalInvalidationOperation = localInvalidationOperation
    if (operationChanged) {
      pendingLocalInvalidationEcho = localInvalidationOperation
    }
    // The pending echo is copied into a local so that consume can clear it for the rest of this
    // run without depending on when the state write becomes visible.
    var pendingOperation = pendingLocalInvalidationEcho
    // 返回是否触发了列表刷新。
    fun consume(snapshot: ScheduleInvalidationSnapshot): Boolean {
      // The current store state is read here, rather than the values captured when the effect
      // started, so snapshots arriving later are judged against the latest scopes and known uids.
      val current = store.state.value
      val decision = invalidationCursor.consumeScreen(
        snapshot = snapshot,
        accountScopeKey = accountScopeKey,
        scopes = current.queryScopes(),
        knownUids = current.invalidationKnownUids(),
        localMutation = pendingOperation,
        visible = pageVisible,
      )
      // Once the source has reported this screen's own mutation back, both copies are cleared, so
      // later snapshots are no longer matched against it.
      if (decision.selfEchoConsumed) {
        pendingLocalInvalidationEcho = null
        pendingOperation = null
      }
      // The cursor alone decides whether to refresh. The screen only turns that decision into an
      // InvalidateLists intent.
      if (decision.refresh) {
        store.dispatch(ScheduleScreenIntent.InvalidateLists)
      }
      return decision.refresh
    }

    // With no source, the && short-circuits to false and consume is never called.
    val refreshed = scheduleInvalidationSource != null &&
      consume(scheduleInvalidationSource.snapshots.value)
    // With no local mutation in the state, any leftover pending echo is dropped so it cannot
    // swallow a later unrelated snapshot.
    if (localInvalidationOperation == null) {
      pendingLocalInvalidationEcho = null
      pendingOperation = null
    }
    // The visibility intent is skipped when the snapshot has already requested a list refresh, so
    // the store receives only one of the two.
    if (!refreshed) {
      pageVisibilityTransition.intent?.let(store::dispatch)
    }
    // This collection suspends for the rest of the effect's life. It ends only when a key change
    // or leaving composition cancels the effect.
    scheduleInvalidationSource?.snapshots?.collect { snapshot -> consume(snapshot) }
  }
  // A token of 0 means no request. A positive token opens the create flow once and is handed back
  // through onOpenCreateRequestConsumed. The same token again does not restart the effect, so it
  // does not reopen the flow.
  LaunchedEffect(store, openCreateRequestToken) {
    if (openCreateRequestToken > 0) {
      store.dispatch(ScheduleScreenIntent.OpenCreate())
      onOpenCreateRequestConsumed(openCreateRequestToken)
    }
  }

  // ScheduleMainContentSlot returns a composable lambda, which is invoked right away inside this
  // wrapper. Both layouts can then place the same content.
  val mainContent: @Composable () -> Unit = { ScheduleMainContentSlot(
    timezone = scheduleTimeZoneId,
    scheduleStarters = hostExecutionAgents,
    trackingClawId = trackingClawId.orEmpty(),
    productTrackingReporter = productTrackingReporter,
    store = store,
    onRenderDiagnostic = onRenderDiagnostic,
    bottomNavigationContentInset = contentPadding,
    uiState = uiStateHolder,
  )() }
  // The embedded layout puts the segmented tabs above the main content. The content box takes all
  // remaining height through weight(1f).
  val embeddedContent = @Composable {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      EmbeddedScheduleTabs(
        tab = uiState.activeTab,
        onTabSelected = { tab ->
          if (tab != uiState.activeTab) {
            // A click is reported only when the tab actually changes. TabSelected is dispatched
            // either way, including when the current tab is tapped again.
            productTrackingReporter.reportSafely(
          event = scheduleTabTrackingEvent(
                action = ScheduleProductTrackingAction.Click,
                tab = tab,
                clawId = trackingClawId,
              ),
            )
          }
          store.dispatch(ScheduleScreenIntent.TabSelected(tab))
        },
        modifier = Modifier
          .padding(horizontal = CozeTokens.Spacing.s4)
          .height(28.dp),
      )
      Spacer(Modifier.height(CozeTokens.Spacing.app(16)))
      Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.TopStart,
      ) {
        mainContent()
      }
    }
  }
  // The create overlay follows createVisible in the state. The filter overlay counts as a root
  // overlay only outside embedded mode.
  val createRootOverlayVisible = uiState.requiresScheduleCreateRootOverlay()
  val globalFilterRootOverlayVisible = !embedded && uiState.filterVisible
  // Opening sets the retain flag. Closing waits 200ms before clearing it. If the filter reopens
  // within those 200ms, the key change cancels the delay and the flag stays true.
  LaunchedEffect(globalFilterRootOverlayVisible) {
    if (globalFilterRootOverlayVisible) {
      retainGlobalFilterRootOverlayForExit = true
    } else if (retainGlobalFilterRootOverlayForExit) {
      // 退出时根浮层再保留 200ms。
      delay(200L)
      retainGlobalFilterRootOverlayForExit = false
    }
  }
  LaunchedEffect(createRootOverlayVisible) {
    if (createRootOverlayVisible) {
      retainRootOverlayForExit = true
    } else if (retainRootOverlayForExit) {
      // 退出时根浮层再保留 200ms。
      delay(200L)
      retainRootOverlayForExit = false
    }
  }
  // The popups are kept in one composable that is drawn last in the root Box, so they sit above
  // both layouts.
  val renderPopup = @Composable {
    // The filter panel is hoisted into a same-window portal only outside embedded mode, and only
    // while the filter is shown or held for its exit. Otherwise it stays in the parent.
    val sameWindowAnchor =
      scheduleFilterHostLayer(
        embedded,
        globalFilterRootOverlayVisible || retainGlobalFilterRootOverlayForExit,
      ) == ScheduleFilterHostLayer.SameWindowRoot
    CozeSameWindowOverlayPortal(enabled = sameWindowAnchor) {
      ScheduleFilterPanel(
        state = uiState,
        dispatch = store::dispatch,
      )
      // The handler turns on only during the retained exit window, after the filter has closed,
      // and its empty callback swallows back presses during those 200ms.
      val retainedExitBackCloseRoot = shouldConsumeGlobalFilterExitBack(
        embedded = embedded,
        filterVisible = uiState.filterVisible,
        filterOverlayRetained = retainGlobalFilterRootOverlayForExit,
      )
      CozePlatformBackHandler(enabled = retainedExitBackCloseRoot, onBack = {
        // 只消费返回事件。
      })
    }

    ScheduleMainParentPanels(
      state = uiState,
      dispatch = store::dispatch,
    )
    // The create portal stays enabled while the panel is visible and through its 200ms exit,
    // mirroring the filter logic above.
    val createSameWindowAnchor =
      scheduleCreateHostLayer(
        createOverlayVisible = createRootOverlayVisible || retainRootOverlayForExit,
      ) == ScheduleCreateHostLayer.SameWindowRoot
    // Only the standalone screen places its own toast host; the embedded screen places none.
    if (scheduleOwnsToastHost(embedded)) {
      CozeToastHost(state = rememberCozeToastHostState())
    }
    CozeSameWindowOverlayPortal(enabled = createSameWindowAnchor) {
      ScheduleCreatePanels(
        state = uiState,
        overlayState = createPanelOverlayState,
        onOverlayStateChange = { updatedState ->
          createPanelOverlayState = updatedState
        },
        dispatch = store::dispatch,
      )
    }
  }

  // Children of a Box are drawn in order, so renderPopup, placed last, draws over the header, the
  // tabs and the list.
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart,
  ) {
    if (embedded) {
      Column(
        modifier = Modifier
          .fillMaxSize()
          .background(SettingsPageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        if (showPanelHeader) {
          SchedulePanelHeader(
            onBackClick = { store.dispatch(ScheduleScreenIntent.Back) },
            onCreateClick = { store.dispatch(ScheduleScreenIntent.CreateSchedule) },
          )
        }

        Box(
          modifier = Modifier.weight(1f),
          contentAlignment = Alignment.TopStart,
        ) {
          embeddedContent()
        }
      }
    } else {
      // With showBackAction false, onBack is null. The funnel icon takes the chart2 color whenever
      // at least one target key is selected, which marks an active filter.
      SettingsScaffold(
        onBack = if (showBackAction) {
          { store.dispatch(ScheduleScreenIntent.Back) }
        } else {
          null
        },
        titleContent = {
          ScheduleSettingsTitle(
            state = uiState,
            productTrackingReporter = productTrackingReporter,
            clawId = trackingClawId,
            onTabSelected = { tab -> store.dispatch(ScheduleScreenIntent.TabSelected(tab)) },
          )
        },
        actions = {
          val actionTint = if (uiState.selectedTargetKeys.isNotEmpty()) {
            CozeTheme.colorScheme.chart2
          } else {
            SettingsPrimaryText
          }
          Icon(
            imageVector = CozeIcons.funnel,
            contentDescription = "筛选日程",
            modifier = Modifier
              .size(24.dp)
              .cozeClickable { store.dispatch(ScheduleScreenIntent.OpenFilter) },
            tint = actionTint,
          )
          Spacer(Modifier.size(CozeTokens.Spacing.s4))
          Icon(
            imageVector = CozeIcons.plus,
            contentDescription = "创建日程",
            modifier = Modifier
              .size(24.dp)
              .cozeClickable { store.dispatch(ScheduleScreenIntent.CreateSchedule) },
            tint = SettingsPrimaryText,
          )
        },
        content = mainContent,
      )
    }
    renderPopup()
  }
}

/**
 * Two tab buttons share the row equally through weight(1f). The selected one is the one matching
 * tab.
 */
@Composable
private fun EmbeddedScheduleTabs(
    tab: ScheduleTab,
    onTabSelected: (ScheduleTab) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = SettingsSubtleBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
            )
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        ScheduleTabButton(
            tab = ScheduleTab.Calendar,
            selected = tab == ScheduleTab.Calendar,
            icon = CozeIcons.calendarClock,
            onTabSelected = onTabSelected,
            modifier = Modifier.weight(1f)
        )
        ScheduleTabButton(
            tab = ScheduleTab.Management,
            selected = tab == ScheduleTab.Management,
            icon = CozeIcons.sheet,
            onTabSelected = onTabSelected,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
internal fun GlobalScheduleTabs(
    tab: ScheduleTab,
    onTabSelected: (ScheduleTab) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // remember is called inside the loop, so each interaction source is tied to the tab's
        // position in ScheduleTab.entries. The labels have no ripple because indication is null.
        ScheduleTab.entries.forEach { scheduleTab ->
            val interactionSource = remember { MutableInteractionSource() }
            Text(
                text = scheduleTab.label,
                color = if (scheduleTab == tab) SettingsPrimaryText else SettingsTertiaryText,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 32.sp
                ),
                modifier = Modifier.selectable(
                    selected = scheduleTab == tab,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Tab,
                    onClick = { onTabSelected(scheduleTab) }
                )
            )
        }
    }
}

/**
 * A centered block: calendar icon, title, message and a small create button that runs onClick.
 */
@Composable
internal fun ScheduleEmptyState(
    title: String,
    message: String,
    buttonText: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = CozeTokens.Spacing.app(44)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = CozeIcons.calendar,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText
        )
        Text(
            text = title,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center
        )
        Text(
            text = message,
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6)
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s1))
        CozeButton(
            size = ButtonSize.Small,
            leadingIcon = {
                Icon(
                    imageVector = CozeIcons.plus,
                    contentDescription = null
                )
            },
            onClick = onClick
        ) {
            Text(buttonText)
        }
    }
}

/**
 * The skeleton draws blockCount blocks, each a title bar above itemsPerBlock card shells. With the
 * Calendar spec this gives 2 blocks; every size and spacing comes from the spec.
 */
@Composable
internal fun ScheduleEventSkeleton(kind: ScheduleListKind) {
    val spec = scheduleLoadingSkeletonSpec(kind)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spec.blockSpacing),
    ) {
        repeat(spec.blockCount) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(spec.titleItemsSpacing),
            ) {
                // Block title placeholder above its list of event cards.
                SkeletonText(
                    Modifier
                        .fillMaxWidth(spec.blockTitleWidthFraction)
                        .height(spec.blockTitleHeight),
                )
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(spec.itemSpacing),
                ) {
                    repeat(spec.itemsPerBlock) {
                        // Card shell: icon slot and two lines of text inside a transparent, bordered surface.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
                            color = Color.Transparent,
                            border = BorderStroke(spec.cardBorderWidth, SettingsBorderColor),
                        ) {
                            Row(
                                modifier = Modifier.padding(spec.cardPadding),
                                horizontalArrangement = Arrangement.spacedBy(spec.iconTextSpacing),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                SkeletonIcon(Modifier.size(spec.iconSize))
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(spec.textSpacing),
                                ) {
                                    SkeletonText(
                                        Modifier
                                            .fillMaxWidth(spec.titleWidthFraction)
                                            .height(spec.titleHeight),
                                    )
                                    SkeletonText(
                                        Modifier
                                            .fillMaxWidth(spec.descriptionWidthFraction)
                                            .height(spec.descriptionHeight),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The tab fills the size its parent gives it. Only the selected tab gets the card background, and
 * selection works through a selectable with Role.Tab and no ripple.
 */
@Composable
private fun ScheduleTabButton(
    tab: ScheduleTab,
    selected: Boolean,
    icon: ImageVector,
    onTabSelected: (ScheduleTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = if (selected) SettingsCardBackground else Color.Transparent,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Tab,
                onClick = { onTabSelected(tab) },
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = SettingsPrimaryText,
        )
        Spacer(modifier = Modifier.size(CozeTokens.Spacing.s2))
        Text(
            text = tab.label,
            color = SettingsPrimaryText,
            maxLines = 1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * A small pill with a text label and an optional trailing icon, which is drawn only when one is
 * given.
 */
@Composable
private fun ScheduleTag(
    text: String,
    icon: ImageVector? = null,
) {
    Row(
        modifier = Modifier
            .background(SettingsSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedSm))
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = settingsSecondaryText, style = CozeTokens.Typography.xs12)
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = SettingsTertiaryText,
            )
        }
    }
}

/**
 * The date picker holder is keyed on date, so a new selected date replaces it with a closed
 * picker. The holder's value is nullable and falls back to closed for the current date.
 */
@Composable
private fun ScheduleCalendarTab(
    date: ScheduleLocalDate,
    title: String,
    loading: Boolean,
    errorMessage: String?,
    items: List<ScheduleCalendarItem>,
    onDateSelected: (ScheduleLocalDate) -> Unit,
    onRetry: () -> Unit,
    onCreateClick: () -> Unit,
    onItemClick: (ScheduleItem) -> Unit,
) {
    val datePickerHolder = remember(date) { mutableStateOf<ScheduleDatePickerState?>(ScheduleDatePickerState.closed(date)) }
    val datePickerState = datePickerHolder.value ?: ScheduleDatePickerState.closed(date)
    val presentation = scheduleListBodyPresentation(
        itemCount = items.size,
        loading = loading,
        errorMessage = errorMessage,
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            horizontal = CozeTokens.Spacing.s4,
            vertical = CozeTokens.Spacing.s3,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item(key = "date") {
            ScheduleCalendarTabDateItem(
                selectedDate = date,
                onSelectDate = onDateSelected,
                datePickerState = datePickerHolder,
            )
        }
        // Skeleton, error and empty each add a single row after the date row and return, so only
        // Content goes on to the blocks. This follows the order of scheduleListBodyPresentation.
        when (presentation) {
            ScheduleListBodyPresentation.InitialSkeleton -> {
                item(key = "loading") { ScheduleEventSkeleton(ScheduleListKind.Calendar) }
                // Returning here keeps the calendar rows out, so the skeleton is the only entry.
                return@LazyColumn
            }

            ScheduleListBodyPresentation.FailureRetry -> {
                item(key = "error") { ScheduleCalendarTabEmptyErrorItem(errorMessage, onRetry) }
                return@LazyColumn
            }

            ScheduleListBodyPresentation.Empty -> {
                item(key = "empty") { ScheduleCalendarTabEmptyItem(date, title, onCreateClick) }
                return@LazyColumn
            }

            ScheduleListBodyPresentation.Content -> Unit
        }
        // A refresh that failed over loaded items shows above them.
        errorMessage?.let { message ->
            item(key = "refresh-failure") { ScheduleCalendarTabRefreshFailureItem(message, onRetry) }
        }
        // Each block adds a title row keyed by its title, then its cards, which have no keys.
        // Items are turned into ScheduleItem for display, and clicks pass that converted item on.
        scheduleCalendarBlocks(items).forEach { block ->
            item(key = "block-${block.title}") { ScheduleCalendarTabBlockTitleItem(block) }
            items(block.items) { item ->
                val scheduleItem = item.toScheduleItem()
                ScheduleItemCard(item = scheduleItem, onClick = { onItemClick(scheduleItem) })
            }
        }
    }
    // Cancel stores the state given by cancel(). Confirm first hides the picker and then reports
    // the date, so the panel is already closing when the parent reacts.
    ScheduleDatePickerPanel(
        datePickerState.visible,
        date,
        { datePickerHolder.value = datePickerState.cancel().state },
        { selected ->
            datePickerHolder.value = datePickerState.copy(visible = false)
            onDateSelected(selected)
        },
    )
}

@Composable
private fun ScheduleDatePickerPanel(
    visible: Boolean,
    date: ScheduleLocalDate,
    onClose: () -> Unit,
    onSelectDate: (ScheduleLocalDate) -> Unit,
) {
    // The draft date is remembered only once. The effect below reseeds it from date each time the
    // panel becomes visible or the date changes while it is open.
    val pickerDate = remember { mutableStateOf(date) }
    LaunchedEffect(visible, date) {
        if (visible) pickerDate.value = date
    }
    val minYear = 1970
    // Years run from 1970 to the current year plus ten. For example, a current year of 2000 gives
    // 1970..2010, which is 41 options.
    val maxYear = currentScheduleUtc8Date().year + 10
    // The columns are rebuilt when the draft's year or month changes, so the day wheel follows
    // that month. For example, February of a leap year lists 29 days and April lists 30.
    val pickerColumns = remember(pickerDate.value.year, pickerDate.value.monthValue, maxYear) {
        listOf(
            PickerColumn(
                name = "year",
                options = (minYear..maxYear).map { PickerOption("${it}年", it.toString()) },
            ),
            PickerColumn(
                name = "month",
                options = (1..12).map { PickerOption("${it}月", it.toString()) },
            ),
            PickerColumn(
                name = "day",
                options = (1..pickerDate.value.toMonth().daysInMonth())
                    .map { PickerOption("${it}日", it.toString()) },
            ),
        )
    }
    // The keys match the column names and the values are unpadded, such as "3" and not "03", which
    // is the same form as the option values.
    val selectedValues = mapOf(
        "year" to pickerDate.value.year.toString(),
        "month" to pickerDate.value.monthValue.toString(),
        "day" to pickerDate.value.dayOfMonth.toString(),
    )
    CozeBasicPanel(
        visible = visible,
        onDismiss = onClose,
        title = "选择日期",
        backgroundColor = SettingsPageBackground,
        contentPadding = PaddingValues(0.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.app(10))
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(20)))
                .background(SettingsSubtleBackground, RoundedCornerShape(CozeTokens.Spacing.app(20))),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Text that is not a number is ignored, and an unknown column key leaves the draft as
            // it is. Each wheel change rebuilds the draft through schedulePickerDate, changing
            // only the picked field.
            CozePickerWheels(
                columns = pickerColumns,
                selectedValues = selectedValues,
                onValueChange = { key, value ->
                    val picked = value.toIntOrNull() ?: return@CozePickerWheels
                    pickerDate.value = when (key) {
                        "year" -> schedulePickerDate(pickerDate.value, year = picked)
                        "month" -> schedulePickerDate(pickerDate.value, month = picked)
                        "day" -> schedulePickerDate(pickerDate.value, day = picked)
                        else -> pickerDate.value
                    }
                },
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(8)),
                height = CozeTokens.Spacing.app(260),
                highlightColor = SettingsCardBackground,
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.app(14)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // This only moves the draft to the current date. Nothing is reported until the
                // confirm button is pressed.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    onClick = { pickerDate.value = currentScheduleUtc8Date() },
                ) {
                    Text("今天")
                }
                // Confirm hands over the draft as it stands. Closing the panel is left to the
                // caller's callback.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    size = ButtonSize.Large,
                    onClick = { onSelectDate(pickerDate.value) },
                ) {
                    Text("确定")
                }
            }
        }
    }
}

@Composable
private fun ScheduleManagementTab(
    loading: Boolean,
    errorMessage: String?,
    items: List<ManageItem>,
    onRefresh: () -> Unit,
    onItemClick: (String) -> Unit,
    onRetry: () -> Unit,
) {
    // The same presentation rules as the calendar tab apply, but each state here is one item block
    // with no keys.
    val presentation = scheduleListBodyPresentation(items.size, loading, errorMessage)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        when (presentation) {
            ScheduleListBodyPresentation.InitialSkeleton -> item {
                ScheduleEventSkeleton(ScheduleListKind.Management)
            }

            ScheduleListBodyPresentation.FailureRetry -> item {
                Text(text = errorMessage.orEmpty())
                ScheduleMiniAction(
                    text = stringResource(id = R.string.schedule_retry),
                    onClick = onRetry,
                )
            }

            ScheduleListBodyPresentation.Empty -> item {
                ScheduleMiniAction(
                    text = stringResource(id = R.string.schedule_refresh),
                    onClick = onRefresh,
                )
            }

            // Each entry becomes its own item, and a click passes only the entry's id.
            ScheduleListBodyPresentation.Content -> for (entry in items) {
                item {
                    ManageItemCard(item = entry, onClick = { onItemClick(entry.id) })
                }
            }
        }
    }
}

@Composable
private fun ScheduleMiniAction(
    text: String,
    onClick: () -> Unit,
) {
    // A radius of 999dp is larger than any height this pill can reach, so the ends are always
    // fully round.
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = SettingsSubtleBackground,
        modifier = Modifier.cozeClickable(onClick = onClick),
    ) {
        Text(
            text = text,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            color = SettingsPrimaryText,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
        )
    }
}

/**
 * There are three visual groups. Continuous and Completed get a solid 0.5dp border. Running,
 * Pending, Paused, Failed and Unknown get a dashed 1dp border. Pending and Paused share colors and
 * differ only in icon, and only Failed and Unknown tint the icon Destructive.
 */
private fun scheduleItemCardPresentation(status: ScheduleItemStatus): ScheduleItemCardPresentation = when (status) {
    ScheduleItemStatus.Continuous -> ScheduleItemCardPresentation(
        backgroundColor = ScheduleCardColorToken.GreenLow1,
        borderColor = ScheduleCardColorToken.GreenLow3,
        borderWidth = 0.5.dp,
        borderStyle = ScheduleCardBorderStyle.Solid,
        icon = ScheduleCardIcon.Continuous,
        iconColor = ScheduleCardColorToken.Text2,
        titleColor = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Running -> ScheduleItemCardPresentation(
        backgroundColor = ScheduleCardColorToken.BlueLow1,
        borderColor = ScheduleCardColorToken.BlueLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Running,
        iconColor = ScheduleCardColorToken.Text2,
        titleColor = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Pending -> ScheduleItemCardPresentation(
        backgroundColor = ScheduleCardColorToken.OrangeLow1,
        borderColor = ScheduleCardColorToken.OrangeLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Pending,
        iconColor = ScheduleCardColorToken.Text2,
        titleColor = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Paused -> ScheduleItemCardPresentation(
        backgroundColor = ScheduleCardColorToken.OrangeLow1,
        borderColor = ScheduleCardColorToken.OrangeLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Paused,
        iconColor = ScheduleCardColorToken.Text2,
        titleColor = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Completed -> ScheduleItemCardPresentation(
        backgroundColor = ScheduleCardColorToken.Background1,
        borderColor = ScheduleCardColorToken.Border,
        borderWidth = 0.5.dp,
        borderStyle = ScheduleCardBorderStyle.Solid,
        icon = ScheduleCardIcon.Completed,
        iconColor = ScheduleCardColorToken.Text2,
        titleColor = ScheduleCardColorToken.Text2,
    )

    ScheduleItemStatus.Failed,
    ScheduleItemStatus.Unknown,
    -> ScheduleItemCardPresentation(
        backgroundColor = ScheduleCardColorToken.RedLow1,
        borderColor = ScheduleCardColorToken.RedLow3,
        borderWidth = 1.dp,
        borderStyle = ScheduleCardBorderStyle.Dashed,
        icon = ScheduleCardIcon.Failed,
        iconColor = ScheduleCardColorToken.Destructive,
        titleColor = ScheduleCardColorToken.Text2,
    )
}

fun scheduleLoadingSkeletonSpec(kind: ScheduleListKind): ScheduleLoadingSkeletonSpec {
    // Only the number of placeholder rows depends on the list kind.
    val rowCount = when (kind) {
        ScheduleListKind.Calendar -> 2
        ScheduleListKind.Management -> 5
    }
    // Every argument except the first is a literal or a token, so calendar and management
    // skeletons differ only in how many rows they draw.
    return ScheduleLoadingSkeletonSpec(
        rowCount,
        2,
        0.25f,
        14.dp,
        10.dp,
        6.dp,
        10.dp,
        CozeTokens.Spacing.s4,
        0.5.dp,
        20.dp,
        10.dp,
        CozeTokens.Spacing.s2,
        0.6f,
        16.dp,
        0.4f,
        13.dp,
    )
}

@Composable
internal fun ManageItemCard(item: ManageItem, onClick: () -> Unit) {
  // The whole card is clickable. The tag row always shows the rule, and the paused tag is added
  // only when item.paused is true.
  Surface(
    modifier = Modifier
      .fillMaxWidth()
      .cozeClickable(onClick = onClick),
    color = SettingsCardBackground,
    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    border = BorderStroke(0.5.dp, SettingsBorderColor),
  ) {
    Column(
      modifier = Modifier.padding(CozeTokens.Spacing.app(14)),
      verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
    ) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
      ) {
        ScheduleTag(text = item.rule)
        if (item.paused) {
          ScheduleTag(text = "已暂停", icon = CozeIcons.pause)
        }
      }
      Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6))) {
        // The title is capped at two lines and the description at three, both ending in an
        // ellipsis, so long text cannot stretch a card.
        Text(
          text = item.title,
          style = CozeTokens.Typography.base16,
          color = SettingsPrimaryText,
          maxLines = 2,
          overflow = TextOverflow.Ellipsis,
        )
        Text(
          text = item.desc,
          style = CozeTokens.Typography.xs12,
          color = SettingsTertiaryText,
          maxLines = 3,
          overflow = TextOverflow.Ellipsis,
        )
      }
    }
  }
}

@androidx.compose.runtime.Composable
internal fun ScheduleDateCard(
    selectedDate: ScheduleLocalDate,
    onSelectDate: (ScheduleLocalDate) -> Unit,
    onOpenDatePicker: () -> Unit,
) {
    // The header row shows the year and month of the selected date, next to a 36dp button that
    // opens the full picker. Below it is a strip of seven chips for the week that contains the
    // date.
    val dateStripSpec = scheduleDateStripSpec()
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(
                modifier =
                    Modifier,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                ) {
                    Text(
                        text = "${selectedDate.year} 年 ${selectedDate.monthValue} 月",
                        style = CozeTokens.Typography.base16,
                        color = SettingsPrimaryText,
                    )
                    Text(
                        text = "可选中日期，查看对应日程。",
                        style = CozeTokens.Typography.xs12,
                        color = SettingsTertiaryText,
                    )
                }
                Surface(
                    modifier = Modifier
                        .size(36.dp)
                        .cozeClickable(onClick = onOpenDatePicker),
                    shape = androidx.compose.foundation.shape.CircleShape,
                    color = Color.Transparent,
                    border = BorderStroke(1.dp, SettingsBorderColor),
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = CozeIcons.calendarCheck,
                            contentDescription = "展开完整日历",
                            modifier = Modifier.size(18.dp),
                            tint = settingsSecondaryText,
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dateStripSpec.itemGap),
                verticalAlignment = Alignment.Top,
            ) {
                // weekDates always returns seven consecutive days, so the strip holds seven chips
                // of equal weight.
                weekDates(selectedDate).forEach { date ->
                    val isSelected = date == selectedDate
                    // The click lambda is remembered per chip and keyed on the callback and the
                    // date, so a chip gets the same lambda on each recomposition until one of them
                    // changes.
                    val selectDateForChip = remember(onSelectDate, date) { { onSelectDate(date) } }
                    DateChip(
                        date = date,
                        selected = isSelected,
                        onClick = selectDateForChip,
                        spec = dateStripSpec,
                        modifier = Modifier.weight(dateStripSpec.itemWeight),
                    )
                }
            }
        }
    }
}

@androidx.compose.runtime.Composable
private fun ScheduleManagementIntroCard() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = "日程",
                    style = CozeTokens.Typography.base16,
                    color = SettingsPrimaryText,
                )
                Text(
                    text = "查看和安排你的日程。",
                    style = CozeTokens.Typography.xs12,
                    color = SettingsTertiaryText,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                SurfaceIconButton(
                    iconName = CozeIcons.settings,
                    contentDescription = "多设备日程设置",
                    onClick = {},
                    enabled = true,
                    iconSize = 16.dp,
                    buttonSize = 28.dp,
                    backgroundColor = Color.Transparent,
                )
                SurfaceIconButton(
                    iconName = CozeIcons.bot,
                    contentDescription = "Coze 只读查看与安排",
                    onClick = {},
                    enabled = true,
                    iconSize = 18.dp,
                    buttonSize = 32.dp,
                    backgroundColor = SettingsPageBackground,
                )
            }
        }
    }
}

@Composable
internal fun ScheduleRefreshFailureCard(title: String, description: String, onRefresh: () -> Unit) {
    // A warning icon and two lines of text, with a compact refresh pill that calls onRefresh.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(CozeTokens.Radius.roundedLg), color = SettingsCardBackground, border = BorderStroke(0.5.dp, SettingsBorderColor)) {
        Row(modifier = Modifier.padding(CozeTokens.Spacing.s4), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
            Icon(CozeIcons.wifiOff, contentDescription = null, modifier = Modifier.size(20.dp), tint = settingsDangerText)
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), color = SettingsPrimaryText)
                Text(description, style = CozeTokens.Typography.xs12, color = SettingsTertiaryText)
            }
            ScheduleMiniAction("刷新", onRefresh)
        }
    }
}

private fun LazyListScope.manageTabContent(
    items: List<ManageItem>,
    selectedTargetId: String?,
    presentation: ScheduleListBodyPresentation,
    onTargetSelected: () -> Unit,
    onCreate: () -> Unit,
    onEdit: (ManageItem) -> Unit
) {
    // The target title row is added only when there are items and a target id.
    if (items.isNotEmpty() && selectedTargetId != null) {
        item { ScheduleManageTabTitle(selectedTargetId, onSelectTarget = onTargetSelected) }
    }
    when (presentation) {
        ScheduleListBodyPresentation.InitialSkeleton -> item { ManageTabSkeletonItems() }
        ScheduleListBodyPresentation.FailureRetry -> item { ManageTabFailureState(selectedTargetId, onSelectTarget = onTargetSelected) }
        ScheduleListBodyPresentation.Empty -> item { ManageTabEmptyState(onCreate = onCreate) }
        ScheduleListBodyPresentation.Content -> {
            item { SchedulePeriodSelector(enabled = true, loading = true, onSelected = {}) }
            val blocks = manageBlocks(items)
            blocks.forEach { block ->
                item { ManageTabBlockHeader(block) }
                // Keys come from item ids across every block in the same LazyColumn, and
                // LazyColumn rejects duplicate keys, so ids must be unique across the whole list.
                items(block.items, key = { it.id }) { item -> ManageTaskCard(item, onEdit) }
            }
        }
    }
}

/** The management tab's list items, as the tab's LazyColumn content lambda adds them. */
internal fun addScheduleManagementTabItems(
    schedules: List<ManageItem>,
    title: String,
    presentation: ScheduleListBodyPresentation,
    onRefresh: () -> Unit,
    onCreate: () -> Unit,
    onItemClick: (ManageItem) -> Unit,
    scope: LazyListScope,
) = scope.manageTabContent(schedules, title, presentation, onRefresh, onCreate, onItemClick)

/** 按分组整理管理项；分组按枚举顺序排列。 */
private fun manageBlocks(list: List<ManageItem>): List<ManageBlock> =
    list.groupBy { it.group }.map { (group, groupItems) ->
        ManageBlock(
            group = group,
            items = if (group == ManageGroup.Continuous) {
                // 连续计划保留原有顺序。
                groupItems
            } else {
                // Items are ordered by weekday index, then by day of month, then by minutes after
                // midnight. For example, in a Weekly group "周三 08:00" comes before "周三 09:30", and
                // both come before a rule with no weekday.
                groupItems.sortedWith(
                    compareBy<ManageItem>({ it.rule.scheduleWeekdayOrder(group) })
                        .thenBy { it.rule.scheduleMonthDayOrder(group) }
                        .thenBy { it.rule.scheduleTimeOfDayOrder() }
                )
            }
        )
    }.sortedBy { it.group.ordinal }

/**
 * 日历 Tab LazyColumn item 模板。
 */
private fun LazyListScope.scheduleCalendarTabContent(
    selectedDay: ScheduleLocalDate,
    items: List<ScheduleCalendarItem>,
    selectedTargetId: String?,
    presentation: ScheduleListBodyPresentation,
    onDateSelected: (ScheduleLocalDate) -> Unit,
    monthState: MutableState<ScheduleCalendarPresentation>,
    onSelectTarget: () -> Unit,
    targetName: String,
    onCreate: () -> Unit,
    onEdit: (ScheduleCalendarItem) -> Unit
) {
    // 顶部 header 作为第 1 项。
    item { ScheduleCalendarTabHeader(selectedDay, onDateSelected, monthState) }
    // The header is always the first item. The target title row appears only when there are items
    // and a target id.
    if (items.isNotEmpty() && selectedTargetId != null) {
        item { ScheduleCalendarTabTitle(selectedTargetId, onSelectTarget) }
    }
    when (presentation) {
        ScheduleListBodyPresentation.InitialSkeleton -> item { CalendarTabSkeletonItems() }
        ScheduleListBodyPresentation.FailureRetry -> item { CalendarTabFailureState(selectedTargetId, onSelectTarget) }
        ScheduleListBodyPresentation.Empty -> item { CalendarTabEmptyState(selectedDay, targetName, onCreate) }
        ScheduleListBodyPresentation.Content -> {
            val blocks = scheduleCalendarBlocks(items)
            blocks.forEach { block ->
                item { CalendarTabBlockHeader(block) }
                // Keys come from ids across all blocks, so ids must be unique in the whole list.
                items(block.items, key = { it.id }) { item -> CalendarTabTaskCard(item, onEdit) }
            }
        }
    }
}

// Non-weekly groups all share order 0; weekly titles without a weekday go last.
private fun String.scheduleWeekdayOrder(group: ManageGroup): Int {
    // indexOfFirst walks the weekday list in order, so a rule that names several weekdays sorts by
    // the earliest listed one, from 0 to 6.
    if (group != ManageGroup.Weekly) return 0
    return listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        .indexOfFirst { contains(it) }
        .takeIf { it >= 0 }
        ?: Int.MAX_VALUE
}

/**
 * Groups the items by their item status and orders the groups by the status sort index.
 */
public fun scheduleCalendarBlocks(items: List<ScheduleCalendarItem>): List<ScheduleCalendarBlock> {
    // groupBy keeps the items of each group in input order, and sortedBy is stable. So blocks
    // follow jsSortIndex while cards inside a block keep their incoming order. High-frequency
    // items fall into Continuous through toItemStatus.
    return items
        .groupBy { it.status.toItemStatus(it.highFrequency) }
        .toList()
        .sortedBy { (status, _) -> status.jsSortIndex }
        .map { (status, groupItems) ->
            ScheduleCalendarBlock(
                title = status.title,
                items = groupItems,
            )
        }
}

/**
 * SameWindowRoot is returned only for a standalone screen that is rendering the filter overlay.
 * Any embedded screen, or a screen without the overlay, gets Parent.
 */
public fun scheduleFilterHostLayer(
    embedded: Boolean,
    filterOverlayRendered: Boolean,
): ScheduleFilterHostLayer =
    if (!embedded && filterOverlayRendered) {
        ScheduleFilterHostLayer.SameWindowRoot
    } else {
        ScheduleFilterHostLayer.Parent
    }

/**
 * SameWindowRoot is returned while the create overlay is visible or retained, and Parent
 * otherwise.
 */
public fun scheduleCreateHostLayer(createOverlayVisible: Boolean): ScheduleCreateHostLayer =
    if (createOverlayVisible) {
        ScheduleCreateHostLayer.SameWindowRoot
    } else {
        ScheduleCreateHostLayer.Parent
    }

// The layer depends only on the overlay's visibility; `embedded` does not change it.
public fun scheduleSecondaryHostLayer(
    embedded: Boolean,
    secondaryOverlayVisible: Boolean,
): ScheduleSecondaryHostLayer =
    if (secondaryOverlayVisible) {
        ScheduleSecondaryHostLayer.WindowOverlay
    } else {
        ScheduleSecondaryHostLayer.Parent
    }

/**
 * ScheduleScreen uses this flag to start and end the create overlay's 200ms exit retention.
 */
public fun ScheduleScreenUiState.requiresScheduleCreateRootOverlay(): Boolean = createVisible

/**
 * The embedded layout uses segmented tabs in the body and no filter action. The standalone layout
 * puts tabs in the header and shows the filter action. Both show the create action.
 */
public fun scheduleChromePolicy(embedded: Boolean): ScheduleChromePolicy = if (embedded) {
    ScheduleChromePolicy(
        tabsInHeader = false,
        usesSegmentedTabs = true,
        showsFilterAction = false,
        showsCreateAction = true,
    )
} else {
    ScheduleChromePolicy(
        tabsInHeader = true,
        usesSegmentedTabs = false,
        showsFilterAction = true,
        showsCreateAction = true,
    )
}

@Composable
private fun DateChip(
    date: ScheduleLocalDate,
    selected: Boolean,
    onClick: () -> Unit,
    spec: ScheduleDateStripSpec,
    modifier: Modifier = Modifier,
) {
    // The selected chip is drawn at full opacity on the bg2 color, while other chips are drawn at
    // 0.32 opacity on a transparent background.
    val itemSpec = if (selected) {
        spec.selectedItem
    } else {
        spec.unselectedItem
    }
    Surface(
        modifier = modifier
            .height(spec.itemHeight)
            .alpha(itemSpec.alpha)
            .cozeClickable(
                onClick = onClick,
            ),
        shape = RoundedCornerShape(spec.itemRadius),
        color = resolve(itemSpec.backgroundColor),
    ) {
        Column(
            modifier = Modifier.padding(spec.itemPadding),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = scheduleWeekdayShortName(date),
                style = CozeTokens.Typography.xs12,
                color = SettingsPrimaryText,
                maxLines = 1,
            )
            Text(
                text = date.dayOfMonth.toString(),
                style = spec.dateNumberTextStyle,
                color = SettingsPrimaryText,
                maxLines = 1,
            )
        }
    }
}

@Composable
internal fun ScheduleBlockTitle(title: String) {
    Text(
        text = title,
        style = CozeTokens.Typography.sm14,
        color = SettingsTertiaryText,
    )
}

@Composable
internal fun ScheduleItemCard(item: ScheduleItem, onClick: () -> Unit) {
    // The border is drawn by scheduleItemBorder on top of the content, while the Surface supplies
    // the background and the click area. Both use the roundedXl radius so their corners line up.
    val presentation = scheduleItemCardPresentation(item.status)
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedXl)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .scheduleItemBorder(
                width = presentation.borderWidth,
                color = resolve(presentation.borderColor),
                style = presentation.borderStyle,
                radius = CozeTokens.Radius.roundedXl,
            )
            .cozeClickable(onClick = onClick),
        shape = shape,
        color = resolve(presentation.backgroundColor),
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = presentation.icon.resolve(),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = resolve(presentation.iconColor),
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            ) {
                Text(
                    text = item.title,
                    color = resolve(presentation.titleColor),
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = item.timeText,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * The checks are ordered, so any item count above zero wins. For example, loading with 3 items
 * gives Content, and an error with items still gives Content, which is why the calendar tab shows
 * a refresh-failure row above loaded items. With no items, loading comes before error.
 */
fun scheduleListBodyPresentation(
    itemCount: Int,
    loading: Boolean,
    errorMessage: String?,
): ScheduleListBodyPresentation =
    when {
        itemCount > 0 -> ScheduleListBodyPresentation.Content
        loading -> ScheduleListBodyPresentation.InitialSkeleton
        errorMessage != null -> ScheduleListBodyPresentation.FailureRetry
        else -> ScheduleListBodyPresentation.Empty
    }

/**
 * The date numbers use a monospace font with the line height equal to the font size, so digits
 * keep a steady width and the number line stays tight inside the 52dp chip.
 */
fun scheduleDateStripSpec(): ScheduleDateStripSpec {
    return ScheduleDateStripSpec(
        itemCount = 7,
        itemWeight = 1f,
        itemGap = CozeTokens.Spacing.s0,
        itemHeight = CozeTokens.Spacing.app(52),
        itemPadding = CozeTokens.Spacing.app(6),
        itemRadius = CozeTokens.Radius.radiusMd,
        unselectedItem = ScheduleDateStripItemPresentation(
            alpha = 0.32f,
            backgroundColor = ScheduleDateStripBackgroundToken.Transparent,
        ),
        selectedItem = ScheduleDateStripItemPresentation(
            alpha = 1f,
            backgroundColor = ScheduleDateStripBackgroundToken.Background2,
        ),
        dateNumberTextStyle = CozeTokens.Typography.lg18Medium.copy(
            fontFamily = FontFamily.Monospace,
            lineHeight = CozeTokens.Typography.lg18Medium.fontSize,
            letterSpacing = (-0.358f).sp,
        ),
    )
}

/**
 * This reads the theme, so it must be called during composition.
 */
@Composable
private fun resolve(token: ScheduleDateStripBackgroundToken): Color =
    when (token) {
        ScheduleDateStripBackgroundToken.Transparent -> Color.Transparent
        ScheduleDateStripBackgroundToken.Background2 -> CozeTheme.colorScheme.bg2
    }

/**
 * This builds the same three columns as the panel's picker, but without composition. Days come
 * from scheduleDaysInMonth for the draft's year and month. For example, with today in 2000 and a
 * draft in February 1900, it gives 41 year options and 28 day options.
 */
fun scheduleDatePickerColumns(today: ScheduleLocalDate, draftDate: ScheduleLocalDate): List<PickerColumn> =
    listOf(
        PickerColumn(
            name = "year",
            options = (1970..(today.year + 10)).map { PickerOption("${it}年", it.toString()) },
        ),
        PickerColumn(
            name = "month",
            options = (1..12).map { PickerOption("${it}月", it.toString()) },
        ),
        PickerColumn(
            name = "day",
            options = (1..scheduleDaysInMonth(draftDate.year, draftDate.monthValue)).map { PickerOption("${it}日", it.toString()) },
        ),
    )

/**
 * The keys match the column names above, and the numbers are unpadded so they equal the option
 * values.
 */
fun ScheduleLocalDate.toPickerValues(): Map<String, String> =
    mapOf(
        "year" to year.toString(),
        "month" to monthValue.toString(),
        "day" to dayOfMonth.toString(),
    )

/**
 * This is the Gregorian leap rule: 2000 gives 29, 1900 gives 28 and 2024 gives 29. Any month value
 * other than 2, 4, 6, 9 or 11 falls to 31.
 */
internal fun scheduleDaysInMonth(year: Int, month: Int): Int =
    when (month) {
        2 -> if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) 29 else 28
        4, 6, 9, 11 -> 30
        else -> 31
    }

/**
 * This public overload maps a domain status plus the high-frequency flag to the card presentation,
 * using the same toItemStatus rule the cards use.
 */
fun scheduleItemCardPresentation(
    status: ScheduleStatus,
    highFrequency: Boolean,
): ScheduleItemCardPresentation =
    scheduleItemCardPresentation(status.toItemStatus(highFrequency))

private fun ScheduleCardIcon.resolve(): ImageVector =
    when (this) {
        ScheduleCardIcon.Continuous -> CozeIcons.refreshCcwDot
        ScheduleCardIcon.Running -> CozeIcons.clock
        ScheduleCardIcon.Pending -> CozeIcons.scheduleHourglass
        ScheduleCardIcon.Paused -> CozeIcons.pause
        ScheduleCardIcon.Completed -> CozeIcons.circleCheck
        ScheduleCardIcon.Failed -> CozeIcons.circleAlert
    }

/**
 * This reads CozeTheme and MaterialTheme colors, so it must be called during composition.
 */
@Composable
private fun resolve(token: ScheduleCardColorToken): Color {
    return when (token) {
        ScheduleCardColorToken.Background1 -> MaterialTheme.colors.background
        ScheduleCardColorToken.Background3 -> SettingsPageBackground
        ScheduleCardColorToken.Border -> CozeTheme.colorScheme.border2
        ScheduleCardColorToken.Text2 -> CozeTheme.colorScheme.text2
        ScheduleCardColorToken.Text3 -> CozeTheme.colorScheme.text3
        ScheduleCardColorToken.Destructive -> MaterialTheme.colors.error
        ScheduleCardColorToken.RedLow1 -> CozeTheme.colorScheme.redLow1
        ScheduleCardColorToken.RedLow3 -> CozeTheme.colorScheme.redLow3
        ScheduleCardColorToken.OrangeLow1 -> CozeTheme.colorScheme.orangeLow1
        ScheduleCardColorToken.OrangeLow3 -> CozeTheme.colorScheme.orangeLow3
        ScheduleCardColorToken.GreenLow1 -> CozeTheme.colorScheme.greenLow1
        ScheduleCardColorToken.GreenLow3 -> CozeTheme.colorScheme.greenLow3
        ScheduleCardColorToken.BlueLow1 -> CozeTheme.colorScheme.blueLow1
        ScheduleCardColorToken.BlueLow3 -> CozeTheme.colorScheme.blueLow3
    }
}

private fun Modifier.scheduleItemBorder(
    width: Dp,
    color: Color,
    style: ScheduleCardBorderStyle,
    radius: Dp,
): Modifier = drawWithContent {
    drawContent()
    // A zero or negative width skips the border but still draws the content.
    if (width.value <= 0f) return@drawWithContent
    val strokeWidth = width.toPx()
    val inset = strokeWidth / 2f
    // The rectangle shrinks by one stroke and is moved in by half, so the stroke stays within the
    // bounds. For example, 2px on a 100px box gives a 98px rectangle at offset 1.
    val rectSize = Size(
        width = size.width - strokeWidth,
        height = size.height - strokeWidth,
    )
    val cornerRadius = CornerRadius(radius.toPx(), radius.toPx())
    when (style) {
        ScheduleCardBorderStyle.Solid -> drawRoundRect(
            color = color,
            topLeft = Offset(inset, inset),
            size = rectSize,
            cornerRadius = cornerRadius,
            style = Stroke(width = strokeWidth),
        )
        // The dashed pattern is fixed at 10px on and 8px off, whatever the stroke width.
        ScheduleCardBorderStyle.Dashed -> drawRoundRect(
            color = color,
            topLeft = Offset(inset, inset),
            size = rectSize,
            cornerRadius = cornerRadius,
            style = Stroke(
                width = strokeWidth,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f)),
            ),
        )
    }
}

private fun weekDates(date: ScheduleLocalDate): List<ScheduleLocalDate> {
    // The strip starts dayOfWeekValue mod 7 days earlier. A value of 3 starts three days back,
    // while a value of 7 or 0 makes the date itself the first of the seven.
    val start = date.minusDays((date.dayOfWeekValue % 7).toLong())
    return List(7) { offset -> start.plusDays(offset.toLong()) }
}

// Monthly and yearly items sort by the day number in their text; other groups keep their order.
private fun String.scheduleMonthDayOrder(group: ManageGroup): Int {
    // Only the first number followed by 号 or 日 counts. For example, "每月15号 10:00" gives 15. Rules
    // with no such number, or with digits too large for an Int, sort last.
    if (group != ManageGroup.Monthly && group != ManageGroup.Yearly) return 0
    return Regex("""(\d+)(?:号|日)""").find(this)
        ?.groupValues
        ?.getOrNull(1)
        ?.toIntOrNull()
        ?: Int.MAX_VALUE
}

private fun String.scheduleTimeOfDayOrder(): Int {
    // Only the first h:mm or hh:mm match counts, converted to minutes after midnight. For example,
    // "9:05" gives 545 and "10:00-11:30" gives 600. Text with no time sorts last.
    val match = Regex("""(\d{1,2}):(\d{2})""").find(this) ?: return Int.MAX_VALUE
    val hours = match.groupValues.getOrNull(1)?.toIntOrNull() ?: return Int.MAX_VALUE
    val minutes = match.groupValues.getOrNull(2)?.toIntOrNull() ?: return Int.MAX_VALUE
    return hours * 60 + minutes
}

private fun String.cleanSchedulePreview(): String {
    // Runs of whitespace, including newlines, become single spaces and the ends are trimmed. For
    // example, "  a\n\n b " becomes "a b".
    return replace(Regex("""\s+"""), " ").trim()
}

internal fun ScheduleCalendarItem.toScheduleItem(): ScheduleItem {
    // A blank description falls back to the project name, and to an empty string when there is
    // none. The raw domain status is kept next to the mapped display status.
    return ScheduleItem(
        id = id,
        title = title,
        desc = description.ifBlank { projectName.orEmpty() },
        timeText = startText,
        status = status.toItemStatus(highFrequency),
        rawStatus = status,
        instanceStart = instanceStart,
        instanceEnd = instanceEnd,
        instanceRealStart = instanceRealStart,
    )
}

private fun ScheduleStatus.toItemStatus(highFrequency: Boolean): ScheduleItemStatus {
    // The high-frequency flag overrides every status except Paused and Completed. For example,
    // Failed with highFrequency gives Continuous, while Paused with highFrequency stays Paused.
    if (highFrequency && this != ScheduleStatus.Paused && this != ScheduleStatus.Completed) {
        return ScheduleItemStatus.Continuous
    }
    return when (this) {
        ScheduleStatus.Running -> ScheduleItemStatus.Running
        ScheduleStatus.Completed -> ScheduleItemStatus.Completed
        ScheduleStatus.Paused -> ScheduleItemStatus.Paused
        ScheduleStatus.Failed -> ScheduleItemStatus.Failed
        ScheduleStatus.Pending -> ScheduleItemStatus.Pending
        ScheduleStatus.Unknown -> ScheduleItemStatus.Unknown
    }
}

fun scheduleOwnsToastHost(embedded: Boolean): Boolean {
    // Only the standalone screen places a toast host; ScheduleScreen's renderPopup checks this.
    return !embedded
}

fun shouldConsumeGlobalFilterExitBack(
    embedded: Boolean,
    filterVisible: Boolean,
    filterOverlayRetained: Boolean,
): Boolean {
    // This is true only during a standalone filter's retained exit: the filter is already hidden
    // but its overlay is still held for 200ms.
    return !embedded && !filterVisible && filterOverlayRetained
}
