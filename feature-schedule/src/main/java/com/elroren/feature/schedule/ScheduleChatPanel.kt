/*
 * Builds the full-screen schedule panel for a chat and shows a fixed message when no schedule
 * scope can be found. The target, claw id and space id resolve to a scope, which is flattened into
 * a string key. That key decides the lifetime of the pending create request, the retained screen
 * state and the detail cache, so any change of scope resets them. Every visibility change and user
 * action goes through reduce, which updates the panel state holder that the header and the content
 * both read. All close paths (header button, back press, back-request token, panel dismiss) share
 * closePanel.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.TimeZone

@Composable
fun ScheduleChatPanel(
    visible: Boolean,
    clawId: String,
    scheduleRepository: ScheduleRepository,
    markdownRenderer: CozeMarkdownRenderer,
    backRequestToken: Int,
    onDismiss: () -> Unit,
    onCreateSchedule: () -> Unit,
    modifier: Modifier = Modifier,
    target: ScheduleTarget? = null,
    spaceId: String? = null,
    request: ScheduleDetailRequest? = null,
    detailId: String? = null,
    commandTarget: ScheduleCommandTarget? = null,
    initialDetailRequestToken: Long = 0,
    // Without a caller-supplied loader, agent loading always fails.
    fetchAgents: suspend (String) -> Result<List<ScheduleTarget.Agent>> =
        remember {
            { _ ->
                Result.failure(UnsupportedOperationException("\u9879\u76ee\u6267\u884c Agent \u52a0\u8f7d\u80fd\u529b\u672a\u63a5\u5165"))
            }
        },
    submitCreate: (suspend (ScheduleCreateSubmission) -> Result<Unit>)? = null,
    deleteRecord: suspend (ScheduleExecutionRecord, String) -> Boolean = remember { { _, _ -> false } },
    observer: TransitionObserver = NoOpTransitionObserver,
    contract: ActionExecutionContract? = null,
    ownerType: String = "personal",
    nowMillis: () -> Long = remember { { 0L } },
    prefetcher: ScheduleTimelinePrefetcher? = null,
    timeZoneId: String = TimeZone.currentSystemDefault().id,
    onScopeKeyChanged: (String) -> Unit = remember { {} },
    starters: List<ScheduleStarter> = emptyList(),
    activationToken: Long = 0,
    source: ScheduleInvalidationSource? = null,
    reporter: ScheduleProductTrackingReporter = NoopScheduleProductTrackingReporter,
) {
    // Recomputed only when target, clawId or spaceId change. The result is either Available, with
    // its query scopes, or Unavailable, with a reason that feeds the scope key below.
    val scopeResolution = remember(target, clawId, spaceId) { resolveScheduleChatPanelScope(target, clawId, spaceId) }
    val resolvedInitialDetail =
        remember(detailId, request, commandTarget) {
            // An explicit request takes precedence over detailId. A detailId of " abc " is trimmed
            // to "abc" and wrapped as a Management-sourced request, while a blank or null detailId
            // gives null.
            request ?: detailId?.trim()?.takeIf(String::isNotEmpty)?.let { id ->
                ScheduleDetailRequest(scheduleId = id, source = ScheduleDetailSource.Management, commandTarget = commandTarget)
            }
        }
    val scopeKey =
        remember(scopeResolution) {
            // The key is the query scopes joined by "|", so scopes A and B give "A|B". An
            // unavailable scope gives "unavailable:" plus the reason name, such as
            // "unavailable:MissingProjectScope". Several of the remember calls below are keyed by
            // this string.
            when (scopeResolution) {
                is ScheduleChatPanelScopeResolution.Available ->
                    scopeResolution.queryScopes.joinToString("|") { it.toString() }
                is ScheduleChatPanelScopeResolution.Unavailable -> "unavailable:${scopeResolution.reason.name}"
            }
        }
    // TimeZone.of throws on an unknown zone id, so timeZoneId must name a real zone.
    val timeZone = remember(timeZoneId) { TimeZone.of(timeZoneId) }
    // This is remembered without keys, so the panel state itself outlives scope changes; the
    // reducer learns of a new scope through VisibilityChanged.
    val panelStateHolder = remember { mutableStateOf(ScheduleChatPanelState()) }
    val panelState by panelStateHolder
    // Keyed by scopeKey, so a create request still pending when the scope changes is dropped.
    val createRequestStateHolder = remember(scopeKey) { mutableStateOf(ScheduleCreateRequestState()) }
    val screenState =
        remember(scopeKey, timeZoneId) {
            // Seeded with the current date in the given zone. When the scope or the zone changes,
            // a fresh instance is built, which resets the selected date.
            ScheduleScreenRetainedState(currentScheduleDate(timeZoneId))
        }
    // Holds saved state for the main views; reduce and closePanel both receive it together with
    // scopeKey.
    val mainViewStateHolder = rememberSaveableStateHolder()
    // Detail load states cached per request within one scope; a scope change starts empty.
    val detailStates = remember(scopeKey) { mutableMapOf<ScheduleDetailRequest, ScheduleDetailLoadState>() }

    // Routes every panel action through the reducer; hiding drops this scope's saved main view.
    fun reduce(action: ScheduleChatPanelAction) =
        reduce(screenState, activationToken, mainViewStateHolder, scopeKey, panelStateHolder, action)

    // Reruns whenever visibility, scope, initial detail or its token changes. Bumping
    // initialDetailRequestToken re-sends an unchanged request, so the same detail can be opened
    // again.
    LaunchedEffect(visible, scopeResolution, resolvedInitialDetail, initialDetailRequestToken) {
        reduce(
            ScheduleChatPanelAction.VisibilityChanged(
                visible = visible,
                scope = scopeResolution,
                initialDetailRequest = resolvedInitialDetail,
                initialDetailRequestToken = initialDetailRequestToken,
            ),
        )
    }
    // Keeps the retained screen tab in sync with the panel tab.
    LaunchedEffect(panelState.tab, screenState) {
        // The panel's Timeline tab corresponds to the screen's Calendar tab, and Management maps
        // to Management.
        val activeTab =
            when (panelState.tab) {
                ScheduleChatPanelTab.Timeline -> ScheduleTab.Calendar
                ScheduleChatPanelTab.Management -> ScheduleTab.Management
            }
        // The update is written only on a mismatch, so a tab that is already in sync causes no
        // extra state write.
        if (screenState.snapshot.activeTab != activeTab) {
            screenState.update(screenState.snapshot.copy(activeTab = activeTab))
        }
    }

    // Pending create and transient overlays are cleared before the reducer hides the page, and
    // onDismiss fires last.
    fun closePanel() = closePanel(
        screenState,
        scopeResolution,
        onDismiss,
        createRequestStateHolder,
        activationToken,
        mainViewStateHolder,
        scopeKey,
        panelStateHolder,
    )

    // A token of 0 is the resting value and is ignored, as is any token while the panel is hidden.
    // Each new positive value seen while visible triggers one close.
    LaunchedEffect(backRequestToken) {
        if (visible && backRequestToken > 0) closePanel()
    }

    val view = panelState.view
    // The header policy depends only on the current view and the scope, and decides the title and
    // whether the create button appears.
    val headerPolicy = resolveScheduleChatPanelHeaderPolicy(view, scopeResolution)
    // The panel's onDismiss and onBackPressed both go through closePanel, so cleanup runs the same
    // way as for the header close button.
    CozeBasicPanel(
        visible = visible,
        onDismiss = ::closePanel,
        modifier = modifier,
        title = headerPolicy.title,
        titleAlignment = BasicPanelTitleAlignment.Center,
        headerHeight = 56.dp,
        showClose = false,
        titleLeft =
            if (headerPolicy.title != null) {
                {
                    // Header buttons exist only when the policy gives a title; with a null title
                    // both header slots are null.
                    ScheduleChatPanelHeaderIconButton(
                        icon = CozeIcons.x,
                        contentDescription = "\u5173\u95ed",
                        background = SettingsSubtleBackground,
                        onClick = ::closePanel,
                    )
                }
            } else {
                // No title means no close button, which leaves back press and dismiss as the ways
                // to close.
                null
            },
        titleRight =
            if (headerPolicy.title != null) {
                {
                    if (headerPolicy.showCreateAction) {
                        // The create request state is marked as requested before the reducer opens
                        // the create view, so that view already sees the pending request when it
                        // appears.
                        ScheduleChatPanelHeaderIconButton(
                            icon = CozeIcons.plus,
                            contentDescription = "\u521b\u5efa\u65e5\u7a0b",
                            background = Color.Transparent,
                            onClick = {
                                createRequestStateHolder.value = createRequestStateHolder.value.request()
                                reduce(ScheduleChatPanelAction.OpenCreate())
                            },
                        )
                    }
                }
            } else {
                // With no title the right slot is empty, even if showCreateAction is set.
                null
            },
        panelHeight = BasicPanelHeight.FullScreen,
        backgroundColor = SettingsPageBackground,
        contentPadding = PaddingValues(0.dp),
        contentScrollable = false,
        // Gesture dismissals are ignored; close happens through the header button or the other
        // dismiss paths, all routed through closePanel.
        dismissible = { role -> role != BasicPanelDismissRole.Gesture },
        cornerRadius = 0.dp,
        onBackPressed = ::closePanel,
    ) {
        // The content gets the mutable holders themselves rather than snapshots, so it can read
        // and change panel state, the create request and the retained screen state directly. It
        // receives the host's raw onDismiss, not closePanel.
        ScheduleChatPanelContent(
            currentView = view,
            scopeResolution = scopeResolution,
            mainViewStateHolder = mainViewStateHolder,
            scopeKey = scopeKey,
            createRequestState = createRequestStateHolder,
            screenState = screenState,
            activationToken = activationToken,
            onDismiss = onDismiss,
            scheduleRepository = scheduleRepository,
            markdownRenderer = markdownRenderer,
            detailStates = detailStates,
            detailTimeZone = timeZone,
            actionExecution = contract,
            transitionObserver = observer,
            accountGenerationProvider = { null },
            onOpenConversation = { record, commandClawId -> deleteRecord(record, commandClawId.orEmpty()) },
            accountScopeKey = ownerType,
            scheduleInvalidationSource = source,
            productTrackingReporter = reporter,
            onCreateSchedule = onCreateSchedule,
            onCreateScheduleSubmit = submitCreate,
            loadProjectExecutors = fetchAgents,
            timelinePrefetcher = prefetcher,
            timezone = timeZoneId,
            onRenderDiagnostic = {},
            scheduleStarters = starters,
            visible = visible,
            panelState = panelStateHolder,
        )
    }
    // The scope key goes to the host so it can key its own state to the panel's scope.
    LaunchedEffect(scopeKey) { onScopeKeyChanged(scopeKey) }
}

@Composable
private fun ScheduleChatPanelHeaderIconButton(
    icon: ImageVector,
    contentDescription: String,
    background: Color,
    onClick: () -> Unit,
) {
    // A 32dp circle with a 24dp icon centered in it. Clipping comes before background and
    // clickable, so both the fill and the touch feedback stay inside the circle.
    Box(
        modifier =
            Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(background)
                .cozeClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText,
        )
    }
}

@Composable
internal fun SchedulePanelUnavailable(reason: ScheduleChatPanelUnavailableReason) {
    // Each unavailable reason maps to its own fixed message. Because the when is exhaustive over
    // the enum, adding a reason without a message will not compile.
    val message =
        when (reason) {
            ScheduleChatPanelUnavailableReason.MissingAgentScope -> "\u6682\u65f6\u65e0\u6cd5\u786e\u5b9a\u5f53\u524d Agent\uff0c\u65e0\u6cd5\u52a0\u8f7d\u65e5\u7a0b"
            ScheduleChatPanelUnavailableReason.MissingProjectScope -> "\u6682\u65f6\u65e0\u6cd5\u786e\u5b9a\u5f53\u524d\u9879\u76ee\uff0c\u65e0\u6cd5\u52a0\u8f7d\u65e5\u7a0b"
            ScheduleChatPanelUnavailableReason.UnsupportedProjectConversationScope -> "\u5f53\u524d\u9879\u76ee\u4f1a\u8bdd\u4e0d\u652f\u6301\u65e5\u7a0b\u67e5\u8be2\uff0c\u8bf7\u4ece\u9879\u76ee\u7ea7\u5165\u53e3\u6253\u5f00"
            ScheduleChatPanelUnavailableReason.UnsupportedA2uiProjectDetail -> "\u5f53\u524d\u9879\u76ee\u8303\u56f4\u6682\u4e0d\u652f\u6301\u6253\u5f00\u6b64\u65e5\u7a0b\u8be6\u60c5"
        }
    // The message fills the panel and is centered, taking the place of the schedule content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = message,
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.base16,
            textAlign = TextAlign.Center,
        )
    }
}
