package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.rememberCozeToastHostState
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone

// 日程页：串起 store、副作用、浮层与布局。
@Composable
fun ScheduleScreen(
  scheduleRepository: ScheduleRepository,
  onBack: () -> Unit,
  onCreateSchedule: (String) -> Unit,
  onOpenDetail: (String, String, String, String, String, ScheduleStatus, String) -> Unit,
  fallbackClawId: String? = null,
  selectedDate: ScheduleDate? = null,
  onSelectedDateChange: ((ScheduleDate) -> Unit)? = { selectedDate ->
    logScheduleInfo { "日程 selectedDate 变化: date=$selectedDate." }
  },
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
  nowMillis: () -> Long = ::defaultNowMillis,
  weekTimelinePrefetcher: ScheduleTimelinePrefetcher? = null,
  scheduleTimeZoneId: String = TimeZone.currentSystemDefault().id,
  openCreateRequestToken: Int = 0,
  onOpenCreateRequestConsumed: (Int) -> Unit = ::defaultOpenCreateConsumed,
  onTargetKeyChange: (String) -> Unit = ::defaultTargetKeyChange,
  hostExecutionAgents: List<ScheduleStarter> = emptyList(),
  pageVisible: Boolean = true,
  pageActivationToken: Long = 0L,
  scheduleInvalidationSource: ScheduleInvalidationSource? = null,
  contentPadding: Dp = 0.dp,
  productTrackingReporter: ScheduleProductTrackingReporter = noopScheduleProductTrackingReporter,
) {
  // The date is re-resolved whenever the claw, the requested date or the time zone changes. A
  // requested date is passed through schedulePickerDate together with today. Without one, today in
  // scheduleTimeZoneId is used.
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
  // Every key rebuilds the store, and its state is lost unless retainedState carries it over.
  // Lambda keys such as loadHostExecutionAgents and nowMillis compare by identity, so callers must
  // pass stable instances or the store is rebuilt on each recomposition.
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
    // A retained snapshot takes precedence over a fresh state. In a fresh state, null
    // initialTargets starts as Idle, while any supplied list, even an empty one, starts as Loaded.
    FeatureStoreOwner(
      store = ScheduleScreenStore(
        scope = coroutineScope,
        initialState = retainedState?.snapshotForStore(
          targets = initialTargets,
          includeArchived = initialIncludeArchived,
          initialTab = initialTab,
          accountSnapshotId = accountScopeKey,
        ) ?: ScheduleScreenUiState(
          activeTab = initialTab ?: ScheduleTab.Calendar,
          selectedDate = resolvedSelectedDate,
          accountSnapshotId = accountScopeKey,
          includeArchived = initialIncludeArchived,
          targets = initialTargets.orEmpty(),
          targetLoadPhase = if (initialTargets == null) {
            ScheduleTargetLoadPhase.Idle
          } else {
            ScheduleTargetLoadPhase.Loaded
          },
        ),
        fallbackClawId = fallbackClawId,
        actor = DefaultScheduleScreenActor(
          repository = scheduleRepository,
          loadHostExecutionAgents = loadHostExecutionAgents,
          weekTimelinePrefetcher = weekTimelinePrefetcher,
        ),
        onUpdate = retainedState?.let { retained -> retained::update } ?: ::applyStoreState,
        defaultTimeZoneId = scheduleTimeZoneId,
        searchScopeKey = searchScopeKey,
        actionContract = actionContract,
        transitionRecorder = transitionRecorder,
        nowMillis = nowMillis,
      ),
    )
  }
  // Keyed on the owner, so a rebuilt store's old owner is detached in onDispose before the new
  // store is attached.
  DisposableEffect(retainedState, storeOwner) {
    retainedState?.let { retained ->
      retained.attachStore(storeOwner.store)
    }
    onDispose {
      retainedState?.detachStore(storeOwner)
    }
  }

  val store = storeOwner.store
  val uiState by store.state.collectAsState()

  // An agent target wins only when exactly one Agent is among the effective targets, because
  // singleOrNull gives null for several. After that comes the state's agent, then fallbackClawId.
  val trackingClawId = remember(uiState.effectiveTargets, uiState.agent) {
    uiState.effectiveTargets
      .filterIsInstance<ScheduleTarget.Agent>()
      .singleOrNull()
      ?.clawId
      ?: uiState.agent?.clawId
      ?: fallbackClawId
  }
  // Reports a Show event for every tab, not just the active one. This repeats on each visibility,
  // activation-token or claw change, and is skipped while the claw id is null or blank.
  LaunchedEffect(pageVisible, pageActivationToken, trackingClawId) {
    if (pageVisible && !trackingClawId.isNullOrBlank()) {
      ScheduleTab.entries.forEach { tab ->
        reportSafely(
          reporter = productTrackingReporter,
          event = scheduleTabTrackingEvent(
            action = ScheduleProductTrackingAction.Show,
            tab = tab,
            clawId = trackingClawId,
          ),
        )
      }
    }
  }
  // These holders are keyed on store, so rebuilding the store resets overlay retention, panel
  // overlay and visibility bookkeeping.
  var retainRootOverlayForExit by remember(store) { mutableStateOf(false) }
  var retainGlobalFilterRootOverlayForExit by remember(store) { mutableStateOf(false) }
  var createPanelOverlayState by remember(store) {
    mutableStateOf(ScheduleCreatePanelOverlayState())
  }
  var standalonePageVisibilityState by remember(store) {
    mutableStateOf(SchedulePageVisibilityState())
  }
  // The retained cursor outlives this composition; without retainedState the cursor lives only as
  // long as the store.
  val invalidationCursor =
    retainedState?.invalidationCursor ?: remember(store) { ScheduleInvalidationCursorHolder() }
  var pendingLocalInvalidationEcho by remember(store) {
    mutableStateOf<ScheduleLocalInvalidationOperation?>(null)
  }
  var observedLocalInvalidationOperation by remember(store) {
    mutableStateOf<ScheduleLocalInvalidationOperation?>(null)
  }
  val localInvalidationOperation = uiState.localInvalidationOperation()
  val invalidationScopes = uiState.queryScopes()
  val knownInvalidationUids = uiState.invalidationKnownUids()
  // Callbacks are keys so effects always reach the latest lambdas; any callback identity change
  // restarts collection.
  LaunchedEffect(
    store,
    onBack,
    onCreateSchedule,
    onOpenDetail,
    onOpenDetailRequest,
    onCreateScheduleSubmit,
    onSelectedDateChange,
  ) {
    store.effects.collect { effect ->
      when (effect) {
        is ScheduleScreenEffect.CreateSchedule -> {
          // Without a session the plain callback gets only the message. With a session, a missing
          // submit callback throws rather than dropping the sessionId.
          val sessionId = effect.preset.sessionId
          if (sessionId == null) {
            onCreateSchedule(effect.preset.message)
          } else {
            requireNotNull(onCreateScheduleSubmit) {
              "日程创建会话入口缺少 onCreateScheduleSubmit，不能静默丢弃 sessionId。"
            }
            val result = onCreateScheduleSubmit(
              ScheduleCreateSubmission(
                request = ScheduleEditorRequest(
                  preset = effect.preset,
                  mode = ScheduleEditorMode.Session,
                ),
                output = store.state.value.createOutput,
                snapshot = null,
              )
            )
            // Success closes the create panel. On failure the error is reported with the request
            // key, using a generic exception when the Result carries none.
            if (result.isSuccess) {
              store.dispatch(ScheduleScreenIntent.CloseCreate)
            } else {
              val error = result.exceptionOrNull()
              logScheduleWarn(error) {
                "日程创建会话重放失败: key=${effect.preset.openRequestKey}, " +
                  "sessionId=$sessionId, messageId=${effect.preset.messageId}."
              }
              store.dispatch(
                ScheduleScreenIntent.ClaClawCreateFailed(
                  requestKey = effect.preset.openRequestKey,
                  output = store.state.value.createOutput,
                  error = error ?: IllegalStateException("日程创建提交失败"),
                )
              )
            }
          }
        }
        is ScheduleScreenEffect.SelectedDateChanged -> {
          logScheduleInfo { "日程 selectedDate 变化: date=${effect.date}." }
          onSelectedDateChange?.invoke(effect.date)
        }
        ScheduleScreenEffect.BackRequested -> onBack()
        is ScheduleScreenEffect.OpenDetail -> {
          // The request callback takes priority. The positional callback additionally gets
          // targetKey, read from the store when the effect arrives.
          if (onOpenDetailRequest != null) {
            onOpenDetailRequest(
              ScheduleDetailRequest(
                uid = effect.uid,
                title = effect.title,
                recurrenceId = effect.recurrenceId,
                startTime = effect.startTime,
                genesis = effect.genesis,
                touchedBy = effect.touchedBy,
              )
            )
          } else {
            onOpenDetail(
              effect.uid,
              effect.title,
              effect.recurrenceId,
              effect.startTime,
              effect.genesis,
              effect.touchedBy,
              store.state.value.targetKey,
            )
          }
        }
        is ScheduleScreenEffect.ResolveClaClawCreateSubmission -> {
          // Built under the store lock from the latest state, so the scope comes from that state
          // and not from the effect.
          store.dispatchLocked { latestState ->
            publishScheduleCreateRequest(
              state = latestState,
              requestKey = effect.requestKey,
              scope = latestState.currentClaCreateScope,
              output = effect.output,
              submit = onCreateScheduleSubmit,
            )
          }
        }
        is ScheduleScreenEffect.SubmitCreateRequest -> {
          // A submit carried by the effect overrides the screen-level callback.
          val submit = effect.submit ?: onCreateScheduleSubmit
          if (submit == null) {
            val error = IllegalStateException("日程已保存，但当前入口缺少创建请求消费器")
            logScheduleWarn(error) {
              "日程创建请求无法进入宿主: requestKey=${effect.requestId}, " +
                "sessionId=none."
            }
            store.dispatch(
              ScheduleScreenIntent.CreateRequestFailed(effect.requestId, error)
            )
            // Ends handling of this effect only; collection of later effects continues.
            return@collect
          }
          try {
            val result = submit(effect.submission)
            // Checked after the suspending submit: if the request is no longer current, its
            // outcome, success or failure, is dropped.
            if (effect.isCurrent()) {
              val details = effect.submission.request.definition.details
              // Evaluated before the result is inspected, so a null bulkQuery throws into the
              // catch below and is reported as a failure.
              val seriesQuery = requireNotNull(effect.submission.bulkQuery)
              if (result.isSuccess) {
                store.dispatch(
                  ScheduleScreenIntent.CreateRequestSubmitted(
                    requestId = effect.requestId,
                    title = details.title,
                    seriesQuery = seriesQuery,
                    targetLimit = effect.submission.request.snapshot?.limit ?: 1000,
                    attachmentCount = effect.submission.request.definition
                      .details
                      .attachments
                      .size,
                    startedAtLocal = effect.startedAtLocal,
                  )
                )
              } else {
                val error = result.exceptionOrNull() ?: IllegalStateException("日程创建请求失败")
                logScheduleWarn(error) {
                  "日程创建请求无法进入宿主: requestKey=${effect.requestId}, " +
                    "sessionId=none."
                }
                store.dispatch(
                  ScheduleScreenIntent.CreateRequestFailed(effect.requestId, error)
                )
              }
            }
          } catch (error: Throwable) {
            if (effect.isCurrent()) {
              logScheduleWarn(error) {
                "日程创建请求无法进入宿主: requestKey=${effect.requestId}, " +
                  "sessionId=none."
              }
              store.dispatch(ScheduleScreenIntent.CreateRequestFailed(effect.requestId, error))
            }
          }
        }
      }
    }
  }
  // Restarts on visibility, account, query scopes, known uids or local operation changes,
  // re-consuming the current snapshot with fresh inputs.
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
    val pageVisibilityTransition = retainedState?.updatePageVisibility(
      visible = pageVisible,
      activationToken = pageActivationToken,
    ) ?: standalonePageVisibilityState.update(
      visible = pageVisible,
      activationToken = pageActivationToken,
    )
    // Only the standalone path stores the transition here; retainedState keeps its own visibility
    // state.
    retainedState ?: run {
      standalonePageVisibilityState = pageVisibilityTransition.state
    }
    // Only a new, non-null operation differing from the last observed one becomes a pending
    // self-echo.
    val operationChanged =
      localInvalidationOperation != null &&
        localInvalidationOperation != observedLocalInvalidationOperation
    observedLocalInvalidationOperation = localInvalidationOperation
    if (operationChanged) {
      pendingLocalInvalidationEcho = localInvalidationOperation
    }
    var pendingOperation = pendingLocalInvalidationEcho
    // 返回是否触发了列表刷新。
    fun consume(snapshot: ScheduleInvalidationSnapshot): Boolean {
      val current = store.state.value
      // Reads store.state.value rather than the captured uiState, so later snapshots are judged
      // against the newest scopes.
      val decision = invalidationCursor.consumeScreen(
        snapshot = snapshot,
        accountSnapshotId = accountScopeKey,
        inputScopes = current.queryScopes(),
        knownBusinessUids = current.invalidationKnownUids(),
        pendingLocalOperation = pendingOperation,
        pageVisible = pageVisible,
      )
      // Once the cursor matches our own change's echo, it is cleared so it is not matched again.
      if (decision.selfEchoConsumed) {
        pendingLocalInvalidationEcho = null
        pendingOperation = null
      }
      if (decision.refresh) {
        store.dispatch(ScheduleScreenIntent.InvalidateLists)
      }
      return decision.refresh
    }

    // The current snapshot is consumed immediately instead of waiting for the next emission.
    val refreshed = scheduleInvalidationSource != null &&
      consume(scheduleInvalidationSource.snapshots.value)
    // Runs after the first consume, so a stale echo can still match that snapshot once before
    // being dropped.
    if (localInvalidationOperation == null) {
      pendingLocalInvalidationEcho = null
      pendingOperation = null
    }
    // When the snapshot already refreshed the lists, the visibility intent is skipped to avoid a
    // second refresh.
    if (!refreshed) {
      pageVisibilityTransition.intent?.let(store::dispatch)
    }
    scheduleInvalidationSource?.snapshots?.collect { snapshot -> consume(snapshot) }
  }
  LaunchedEffect(store, openCreateRequestToken) {
    // A token of 0 or below means no request. Each new positive token opens create once and is
    // handed back so the host can clear it.
    if (openCreateRequestToken > 0) {
      store.dispatch(ScheduleScreenIntent.OpenCreate())
      onOpenCreateRequestConsumed(openCreateRequestToken)
    }
  }

  val mainContent = @Composable {
    ScheduleMainContent(
      state = uiState,
      dispatch = store::dispatch,
      scheduleTimeZoneId = scheduleTimeZoneId,
      hostExecutionAgents = hostExecutionAgents,
      trackingClawId = trackingClawId,
      productTrackingReporter = productTrackingReporter,
      onTargetKeyChange = onTargetKeyChange,
      contentPadding = contentPadding,
    )
  }
  val embeddedContent = @Composable {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      EmbeddedScheduleTabs(
        activeTab = uiState.activeTab,
        onTabSelected = { tab ->
          if (tab != uiState.activeTab) {
            reportSafely(
              reporter = productTrackingReporter,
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
  val createRootOverlayVisible = requiresScheduleCreateRootOverlay(uiState)
  val globalFilterRootOverlayVisible = !embedded && uiState.filterVisible
  // If the filter reopens within the delay, the key change cancels this run and the flag stays
  // true.
  LaunchedEffect(globalFilterRootOverlayVisible) {
    if (globalFilterRootOverlayVisible) {
      retainGlobalFilterRootOverlayForExit = true
    } else if (retainGlobalFilterRootOverlayForExit) {
      // 退出时根浮层再保留 200ms。
      delay(200L)
      retainGlobalFilterRootOverlayForExit = false
    }
  }
  // Same retention as the filter overlay: reopening during the 200ms delay cancels the reset.
  LaunchedEffect(createRootOverlayVisible) {
    if (createRootOverlayVisible) {
      retainRootOverlayForExit = true
    } else if (retainRootOverlayForExit) {
      // 退出时根浮层再保留 200ms。
      delay(200L)
      retainRootOverlayForExit = false
    }
  }
  val renderPopup = @Composable {
    val sameWindowAnchor =
      scheduleFilterHostLayer(
        embedded,
        globalFilterRootOverlayVisible || retainGlobalFilterRootOverlayForExit,
      ) == ScheduleFilterHostLayer.SameWindowRoot
    CozeSameWindowOverlayPortal(visible = sameWindowAnchor) {
      ScheduleFilterPanel(
        state = uiState,
        dispatch = store::dispatch,
      )
      val retainedExitBackCloseRoot = shouldConsumeGlobalFilterExitBack(
        embedded = embedded,
        filterVisible = uiState.filterVisible,
        retainedOverlay = retainGlobalFilterRootOverlayForExit,
      )
      // While the filter overlay is retained for its exit, back presses are swallowed instead of
      // reaching the host.
      CozePlatformBackHandler(enabled = retainedExitBackCloseRoot) {
        // 只消费返回事件。
      }
    }

    ScheduleMainParentPanels(
      state = uiState,
      dispatch = store::dispatch,
    )
    val createSameWindowAnchor =
      scheduleCreateHostLayer(
        requiresRootOverlay = createRootOverlayVisible || retainRootOverlayForExit,
      ) == ScheduleCreateHostLayer.SameWindowRoot
    // Only one toast host is created, and only where schedulerOwnsToastHost says this screen owns
    // it for the embedded mode.
    if (scheduleOwnsToastHost(embedded)) {
      CozeToastHost(state = rememberCozeToastHostState())
    }
    CozeSameWindowOverlayPortal(visible = createSameWindowAnchor) {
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

  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart,
  ) {
    if (embedded) {
      Column(
        modifier = Modifier
          .fillMaxSize()
          .background(settingsPageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        if (showPanelHeader) {
          SchedulePanelHeader(
            onClose = { panelHeaderCloseAction(store) },
            onSecondary = { panelHeaderSecondaryAction(store) },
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
      SettingsScaffold(
        onBack = if (showBackAction) {
          { settingsBackAction(store) }
        } else {
          // A null onBack hides the back action.
          null
        },
        title = {
          ScheduleSettingsTitle(
            state = uiState,
            productTrackingReporter = productTrackingReporter,
            clawId = trackingClawId,
            onTabSelected = { store.dispatch(ScheduleScreenIntent.TabSelected(it)) },
          )
        },
        actions = {
          val actionTint = if (uiState.selectedTargetKeys.isNotEmpty()) {
            // Highlights the filter icon while any target is selected.
            CozeTheme.colorScheme.chart2
          } else {
            settingsPrimaryText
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
            tint = settingsPrimaryText,
          )
        },
        content = mainContent,
      )
    }
    // Declared after the content in the Box, so popups draw above it.
    renderPopup()
  }
}
