/*
 * Renders the achievement page: a store built from the repository holds the screen state, and the
 * screen turns taps into intents, collects the store's one-off effects, and stacks sheets and
 * dialogs over the page according to that state. AchievementScreen owns the store through a
 * remembered owner, which is disposed when it leaves composition or is rebuilt. The page body
 * switches between a skeleton, an error view and a lazy list of sections. Click handlers report
 * the tap through the UI reporter before dispatching the matching intent. The action-tips and
 * desktop-download dialogs live in local state that the effect collector can also set.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.elroren.domain.achievement.AchievementAction
import com.elroren.domain.achievement.AchievementActionSupport
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Body text of the desktop-download dialog. It spells out the same address as the constant below,
 * so the two must be changed together.
 */
private const val DesktopDownloadAchievementMessage =
    "任务需要去电脑端登录扣子完成，可打开 www.desktop-download.example/overview 进行下载"

/**
 * Address placed on the clipboard when the user picks the copy button in the desktop-download
 * dialog.
 */
private const val DesktopDownloadAchievementUrl = "https://www.desktop-download.example/overview"

/**
 * Hosts the whole achievement flow. The three lambdas currentTimeMillis, formatNextAvailableAt and
 * canOpenAchievement are passed down into the store and the sheets. refreshRequests lets the
 * caller force a reload. focusAchievementId opens one achievement's detail sheet once loading
 * finishes. initialRequestId seeds the store.
 */
@Composable
fun AchievementScreen(
    achievementRepository: AchievementRepository,
    appVersion: String,
    onBack: () -> Unit,
    onOpenRoute: (String, String) -> Unit,
    onRunRegisteredAction: (String, String, Map<String, String>) -> Unit,
    onSavePoster: suspend (ByteArray) -> Result<Unit>,
    onSharePoster: suspend (ByteArray, String) -> Result<Unit>,
    achievementIds: Set<String> = emptySet(),
    canOpenAchievement: (String) -> Boolean = { true },
    refreshRequests: Flow<Unit> = emptyFlow(),
    focusAchievementId: String? = null,
    currentTimeMillis: () -> Long,
    formatNextAvailableAt: (Long) -> String,
    uiReporter: AchievementUiReporter = NoopAchievementUiReporter,
    onAchievementTechnicalReport: AchievementTechnicalReporter = AchievementTechnicalReporter.None,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    initialRequestId: Long = 0L,
) {
    // Scope tied to this composition. The store runs its work in it, so that work is cancelled
    // when the screen leaves.
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    // Held as a raw MutableState, not only as a delegate, so the effect collector can open the
    // tips alert by writing the same state object.
    val actionTipsState = remember { mutableStateOf<Pair<String, String>?>(null) }
    var actionTips by actionTipsState
    // A pair of achievement id and dialog title. Null hides the dialog. The collector sets it
    // through the state object, and dismissing clears it.
    val desktopDownloadDialogState = remember { mutableStateOf<Pair<String, String>?>(null) }
    var desktopDownloadDialog by desktopDownloadDialogState
    // Survives recomposition, so the page "show" event fires at most once for each time this
    // screen enters composition.
    var productPageExposureReported by remember { mutableStateOf(false) }
    // A new store is built whenever any key changes. The DisposableEffect below then disposes the
    // previous owner. canOpenAchievement and transitionObserver are captured from the first
    // composition of each key set.
    val owner = remember(
        achievementRepository,
        appVersion,
        achievementIds,
        currentTimeMillis,
        formatNextAvailableAt,
        initialRequestId,
        scope,
    ) {
        FeatureStoreOwner(
            AchievementFeatureStore(
                scope,
                DefaultAchievementScreenActor(
                    achievementRepository,
                    appVersion,
                    AchievementActionSupport(achievementIds, canOpenAchievement),
                ),
                currentTimeMillis,
                formatNextAvailableAt,
                transitionObserver,
                initialRequestId,
            ),
        )
    }
    // Keyed on owner, so a rebuilt owner disposes the old one before the new effect starts.
    DisposableEffect(owner) { onDispose { owner.dispose() } }
    val store = owner.store
    // The State object itself is kept as well as the delegated value, so the effect collector can
    // read the latest state when an effect arrives instead of a stale snapshot.
    val stateHolder = store.state.collectAsState()
    val state by stateHolder
    val latestState by rememberUpdatedState(state)

    // Rebuilt on every recomposition, so it reads the current state at click time. The page name
    // depends on whether the catalog sheet is open. For example, with the catalog open it reports
    // "all_badge_page" with an empty module title. BadgeOpen and the dispatch happen even when the
    // id is not among the loaded badges.
    val onBadgeIdClick: (String) -> Unit = { achievementId ->
        val badge = state.badges.firstOrNull { it.id == achievementId }
        if (badge != null) {
            uiReporter.reportPageActionSafely(
                "click",
                if (state.badgeCatalogVisible) "all_badge_page" else "achievement_badge_page",
                "badge_wall_module",
                if (state.badgeCatalogVisible) "" else "徽章墙模块",
                badge.trackingProperties(),
            )
        }
        uiReporter.reportSafely(
            AchievementUiAction.BadgeOpen,
            mapOf("achievement_id" to achievementId),
        )
        store.dispatch(AchievementScreenIntent.OpenAchievement(achievementId))
    }

    // The page-action click is reported only for tasks that can run an action or show tips. Its
    // page is picked in order: the all-tasks sheet, then the detail sheet (a selected id), then
    // the home page. Tracking properties are attached only when no detail sheet is open.
    // ActionClick needs the task to be found, but the GoComplete intent is always dispatched.
    val onTaskIdClick: (String) -> Unit = { achievementId ->
        val task = state.tasks.firstOrNull { it.id == achievementId }
        if (task != null) {
            if (task.capability.canExecuteAction || task.capability.clickTips != null) {
                uiReporter.reportPageActionSafely(
                    "click",
                    if (state.allTasksVisible) {
                        "all_task_page"
                    } else if (state.selectedAchievementId != null) {
                        "badge_locked_modal"
                    } else {
                        "achievement_badge_page"
                    },
                    if (state.allTasksVisible) "explore_task_button" else "complete_task_button",
                    if (state.allTasksVisible) "等待探索任务/" else "",
                    if (state.selectedAchievementId == null) task.trackingProperties() else emptyMap(),
                )
            }
            uiReporter.reportSafely(
                AchievementUiAction.ActionClick,
                mapOf(
                    "achievement_id" to achievementId,
                    "action_type" to task.capability.action.toTelemetryActionType(),
                ),
            )
        }
        store.dispatch(AchievementScreenIntent.GoComplete(achievementId))
    }

    // Restarts with the store, so effects from a rebuilt store are collected. The collector
    // receives the dialog states and the live state holder rather than copies.
    LaunchedEffect(store) {
        store.effects.collect(
            AchievementEffectCollector(
                onBack = onBack,
                store = store,
                onOpenRoute = onOpenRoute,
                onRunRegisteredAction = onRunRegisteredAction,
                actionTips = actionTipsState,
                latestState = stateHolder,
                desktopDownloadDialog = desktopDownloadDialogState,
            ),
        )
    }
    // Runs once per store, so a rebuilt store reports another page view and gets its own
    // ScreenVisible intent.
    LaunchedEffect(store) {
        uiReporter.reportSafely(AchievementUiAction.PageView)
        store.dispatch(AchievementScreenIntent.ScreenVisible)
    }
    // The page exposure is reported once, after the first successful load.
    LaunchedEffect(state.initialLoading, state.fatalError) {
        if (!state.initialLoading && state.fatalError == null && !productPageExposureReported) {
            productPageExposureReported = true
            uiReporter.reportPageActionSafely("show", "achievement_badge_page", "achievement_badge_page", "")
        }
    }
    // Every emission from the caller becomes a Refresh intent. Passing a new flow cancels the old
    // collection.
    LaunchedEffect(store, refreshRequests) {
        refreshRequests.collect { store.dispatch(AchievementScreenIntent.Refresh) }
    }
    // Keyed on task count as well, so the effect waits until tasks arrive. An id missing from the
    // tasks does nothing. The dispatch is repeated whenever the count changes while
    // focusAchievementId is still set.
    LaunchedEffect(focusAchievementId, state.initialLoading, state.tasks.size) {
        if (state.initialLoading) return@LaunchedEffect
        focusAchievementId?.takeIf { id -> state.tasks.any { it.id == id } }?.let {
            store.dispatch(AchievementScreenIntent.OpenAchievement(it))
        }
    }

    // Children are drawn in order, so each sheet draws over the page, the alerts draw over the
    // sheets, and the toast host, placed last, draws above everything.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2),
    ) {
        Column(Modifier.fillMaxSize()) {
            // Back goes through the store as an intent rather than calling onBack directly; onBack
            // is handed only to the effect collector.
            AchievementTopBar { store.dispatch(AchievementScreenIntent.Back) }
            // currentTimeMillis is sampled during composition, so time-based labels refresh only
            // when something else triggers recomposition.
            AchievementPageContent(
                state = state,
                currentTimeMillis = currentTimeMillis(),
                formatNextAvailableAt = formatNextAvailableAt,
                onRefresh = { store.dispatch(AchievementScreenIntent.Refresh) },
                onViewAllTasks = {
                    uiReporter.reportPageActionSafely("click", "achievement_badge_page", "view_all_task_button", "")
                    store.dispatch(AchievementScreenIntent.OpenAllTasks)
                },
                onViewAllBadges = {
                    uiReporter.reportPageActionSafely("click", "achievement_badge_page", "view_all_badge_button", "")
                    store.dispatch(AchievementScreenIntent.OpenBadgeCatalog)
                },
                onBadgeIdClick = onBadgeIdClick,
                onTaskIdClick = onTaskIdClick,
                onPlanModuleShown = {
                    uiReporter.reportPageActionSafely("show", "achievement_badge_page", "achievement_plan_module", "")
                },
                onExploreModuleShown = {
                    uiReporter.reportPageActionSafely(
                        "show",
                        "achievement_badge_page",
                        "explore_task_module",
                        "等待探索模块",
                    )
                },
                onTaskShown = { task ->
                    uiReporter.reportPageActionSafely(
                        "show",
                        "achievement_badge_page",
                        "complete_task_button",
                        "",
                        task.trackingProperties(),
                    )
                },
                onViewAllTasksShown = {
                    uiReporter.reportPageActionSafely("show", "achievement_badge_page", "view_all_task_button", "")
                },
                onBadgeShown = { badge ->
                    uiReporter.reportPageActionSafely(
                        "show",
                        "achievement_badge_page",
                        "badge_wall_module",
                        "徽章墙模块",
                        badge.trackingProperties(),
                    )
                },
                onBadgeViewAllShown = {
                    uiReporter.reportPageActionSafely("show", "achievement_badge_page", "view_all_badge_button", "")
                },
            )
        }

        // The all-tasks sheet shares onTaskIdClick with the page. Because allTasksVisible is true
        // while the sheet is open, its clicks are reported under "all_task_page".
        if (state.allTasksVisible) {
            AchievementAllTasksSheet(
                state.tasks,
                currentTimeMillis(),
                formatNextAvailableAt,
                { store.dispatch(AchievementScreenIntent.CloseAllTasks) },
                onTaskIdClick,
                { task ->
                    uiReporter.reportPageActionSafely(
                        "show",
                        "all_task_page",
                        "explore_task_button",
                        "等待探索任务/",
                        task.trackingProperties(),
                    )
                },
            )
        }

        // Prefers the summary count from state. Otherwise it counts lit badges locally. For
        // example, with no summary and 5 loaded badges of which 2 are lit, the sheet shows 2.
        if (state.badgeCatalogVisible) {
            val summaryLitCount = state.summaryLitCount
                ?: state.badges.count { it.displayState == AchievementDisplayState.Lit }
            AchievementBadgeCatalogSheet(
                state.badges,
                summaryLitCount,
                { store.dispatch(AchievementScreenIntent.CloseBadgeCatalog) },
                onBadgeIdClick,
                { badge ->
                    uiReporter.reportPageActionSafely(
                        "show",
                        "all_badge_page",
                        "badge_wall_module",
                        "",
                        badge.trackingProperties(),
                    )
                },
            )
        }

        // The sheet shows only when the selected id matches a loaded task. A selected id with no
        // matching task shows nothing.
        val selectedTask = state.selectedAchievementId
            ?.let { id -> state.tasks.firstOrNull { it.id == id } }
        if (selectedTask != null) {
            val selectedBadge = state.badges.firstOrNull { it.id == selectedTask.id }
            // Lit when either the badge or the task itself is lit.
            val isSelectedLit = selectedBadge?.displayState == AchievementDisplayState.Lit ||
                selectedTask.displayState == AchievementDisplayState.Lit
            // Keyed on the lit flag too, so a task that becomes lit while its sheet is open
            // reports the unlocked-modal exposure again. An unlit task with neither an action nor
            // tips reports nothing.
            LaunchedEffect(selectedTask.id, isSelectedLit) {
                if (isSelectedLit ||
                    selectedTask.capability.canExecuteAction ||
                    selectedTask.capability.clickTips != null
                ) {
                    uiReporter.reportPageActionSafely(
                        "show",
                        if (isSelectedLit) "badge_unlocked_modal" else "badge_locked_modal",
                        if (isSelectedLit) "generate_share_poster_button" else "complete_task_button",
                        "",
                    )
                }
            }
            // The badge flip request id comes from state, so the store can ask the sheet to replay
            // its flip animation by changing that value.
            AchievementDetailSheet(
                selectedTask,
                state.badges.firstOrNull { it.id == selectedTask.id },
                state.badgeFlipRequestId,
                currentTimeMillis(),
                formatNextAvailableAt,
                { store.dispatch(AchievementScreenIntent.CloseAchievement) },
                { store.dispatch(AchievementScreenIntent.OpenBadgeCatalogFromDetail) },
                onTaskIdClick,
                { achievementId ->
                    uiReporter.reportPageActionSafely(
                        "click",
                        "badge_unlocked_modal",
                        "generate_share_poster_button",
                        "",
                    )
                    // The poster click is reported before the intent, under the unlocked modal,
                    // because only a lit achievement offers the poster button there.
                    store.dispatch(AchievementScreenIntent.OpenSharePoster(achievementId))
                },
            )
        }

        // Like the detail sheet, the poster sheet needs the id to match a loaded task. The
        // consecutive count is null when there is no active map.
        val sharePosterTask = state.sharePosterAchievementId
            ?.let { id -> state.tasks.firstOrNull { it.id == id } }
        if (sharePosterTask != null) {
            AchievementSharePosterSheet(
                sharePosterTask,
                state.badges.firstOrNull { it.id == sharePosterTask.id },
                state.activeMap?.currentConsecutive,
                { store.dispatch(AchievementScreenIntent.CloseSharePoster) },
                onSavePoster,
                onSharePoster,
                onAchievementTechnicalReport,
                { result ->
                    uiReporter.reportSafely(
                        AchievementUiAction.ShareResult,
                        mapOf("achievement_id" to sharePosterTask.id, "result" to result),
                    )
                },
            )
        }

        // The stored pair is destructured as title and message. The single button carries no
        // handler here, and dismissing clears the state so the alert disappears.
        actionTips?.let { (title, message) ->
            CozeAlert(
                visible = true,
                onDismiss = { actionTips = null },
                title = title,
                message = message,
                buttons = listOf(AlertButton("确认")),
            )
        }

        // Here the pair is the achievement id and the title. The id is passed to the copy helper,
        // which receives the reporter and the clipboard write as a callback.
        desktopDownloadDialog?.let { (achievementId, title) ->
            CozeAlert(
                visible = true,
                onDismiss = { desktopDownloadDialog = null },
                title = title,
                message = DesktopDownloadAchievementMessage,
                buttons = listOf(
                    AlertButton(
                        "复制链接",
                        onClick = {
                            if (copyAchievementDesktopDownloadLink(achievementId, onAchievementTechnicalReport) {
                                    // This runs only if the helper invokes the callback. Its
                                    // Boolean result, not the write itself, decides whether the
                                    // toast appears.
                                    clipboard.setText(AnnotatedString(DesktopDownloadAchievementUrl))
                                }
                            ) {
                                // A success toast is shown only when the helper returns true. A
                                // false result leaves the dialog open with no toast.
                                CozeToastManager.showSuccess("链接已复制")
                            }
                        },
                    ),
                ),
            )
        }

        // Must stay the last child, so toasts draw above the sheets and alerts.
        CozeToastHost()
    }
}

/**
 * Top bar with a 40-unit back target pinned to the start and a title centered across the full
 * width, so the title stays centered whatever the width of the back target.
 */
@Composable
private fun AchievementTopBar(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(CozeTokens.Spacing.app(46))
            .padding(horizontal = CozeTokens.Spacing.app(16)),
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(CozeTokens.Spacing.app(40))
                .cozeClickable(role = Role.Button, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.arrowLeft,
                contentDescription = "返回",
                modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                tint = CozeTheme.colorScheme.text1,
            )
        }
        // Aligned on the outer box rather than placed in a row, so the back button does not push
        // the title off center.
        Text(
            text = "扣子养成计划",
            modifier = Modifier.align(Alignment.Center),
            color = CozeTheme.colorScheme.text1,
            style = achievementTextStyle(17, 28, FontWeight.SemiBold),
        )
    }
}

/**
 * Placeholder matching a badge card's 150-unit height: a round image, a name bar at 80% width and
 * a small pill.
 */
@Composable
private fun AchievementBadgeCardSkeleton(modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(18))
    Column(
        modifier = modifier
            .height(CozeTokens.Spacing.app(150))
            .clip(shape)
            .background(CozeTheme.colorScheme.bg1)
            .border(CozeTokens.Spacing.app(1), CozeTheme.colorScheme.alphaBlack90, shape)
            .padding(horizontal = CozeTokens.Spacing.app(6), vertical = CozeTokens.Spacing.app(12)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 50-percent corner on a square box makes a circle.
        SkeletonBox(
            modifier = Modifier.size(CozeTokens.Spacing.app(80)),
            shape = RoundedCornerShape(50),
        )
        SkeletonBox(
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(6))
                .fillMaxWidth(0.8f)
                .height(CozeTokens.Spacing.app(16)),
            shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
        )
        SkeletonBox(
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(4))
                .width(CozeTokens.Spacing.app(48))
                .height(CozeTokens.Spacing.app(22)),
            shape = RoundedCornerShape(50),
        )
    }
}

/**
 * Three cards of equal weight fill the row, matching the three badges the loaded page previews.
 */
@Composable
private fun AchievementBadgeGridSkeleton(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(3) {
            AchievementBadgeCardSkeleton(Modifier.weight(1f))
        }
    }
}

/**
 * Card for an empty or failed section. The retry button appears only when onRefresh is non-null,
 * so passing null gives a plain message.
 */
@Composable
internal fun AchievementEmptyCard(
    text: String,
    onRefresh: (() -> Unit)?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.app(8))
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(18)))
            .background(CozeTheme.colorScheme.bg1)
            .padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(24)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text,
            color = CozeTheme.colorScheme.text3,
            style = achievementTextStyle(13, 20),
        )
        if (onRefresh != null) {
            CozeButton(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
                variant = ButtonVariant.Ghost,
                size = ButtonSize.Tiny,
                onClick = onRefresh,
            ) {
                Text("重试")
            }
        }
    }
}

/**
 * Full-page error. It tags itself as ERROR for the page-content diagnostics, and the retry button
 * calls onRetry, which the page wires to a Refresh intent.
 */
@Composable
private fun AchievementPageError(text: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.ERROR)
            .padding(horizontal = CozeTokens.Spacing.app(28)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("成就加载失败", color = CozeTheme.colorScheme.text1, style = achievementTextStyle(17, 24, FontWeight.SemiBold))
        Text(
            text,
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
            style = achievementTextStyle(13, 20),
        )
        CozeButton(
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(16)),
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Default,
            onClick = onRetry,
        ) {
            Text("重试")
        }
    }
}

/**
 * Loading layout. It uses the same padding as the loaded list and follows its order: activity
 * card, task header and list, then badge header and grid. This limits layout jumps when content
 * arrives.
 */
@Composable
private fun AchievementPageSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = CozeTokens.Spacing.app(16),
                top = CozeTokens.Spacing.app(12),
                end = CozeTokens.Spacing.app(16),
                bottom = CozeTokens.Spacing.app(28),
            ),
    ) {
        AchievementActivitySkeleton()
        AchievementSkeletonSectionHeader(
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(24)),
            firstWidth = CozeTokens.Spacing.app(56),
            trailingWidth = CozeTokens.Spacing.app(100),
        )
        AchievementTaskListSkeleton(Modifier.padding(top = CozeTokens.Spacing.app(8)))
        AchievementSkeletonSectionHeader(
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(24)),
            firstWidth = CozeTokens.Spacing.app(56),
            trailingWidth = CozeTokens.Spacing.app(84),
            secondWidth = CozeTokens.Spacing.app(72),
        )
        AchievementBadgeGridSkeleton(Modifier.padding(top = CozeTokens.Spacing.app(8)))
    }
}

/**
 * Header placeholder: a title bar, an optional second bar, and a pill pushed to the end by the
 * weighted spacer. A null secondWidth leaves out the second bar.
 */
@Composable
private fun AchievementSkeletonSectionHeader(
    modifier: Modifier = Modifier,
    firstWidth: Dp,
    trailingWidth: Dp,
    secondWidth: Dp? = null,
) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        SkeletonBox(
            modifier = Modifier.width(firstWidth).height(CozeTokens.Spacing.app(20)),
            shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
        )
        if (secondWidth != null) {
            SkeletonBox(
                modifier = Modifier
                    .padding(start = CozeTokens.Spacing.app(8))
                    .width(secondWidth)
                    .height(CozeTokens.Spacing.app(20)),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
            )
        }
        // Takes all remaining width so the trailing pill sits at the row's end whatever the bar
        // widths.
        Spacer(Modifier.weight(1f))
        SkeletonBox(
            modifier = Modifier.width(trailingWidth).height(CozeTokens.Spacing.app(16)),
            shape = RoundedCornerShape(50),
        )
    }
}

/**
 * Three row placeholders inside a bordered card, with dividers between rows but none after the
 * last.
 */
@Composable
private fun AchievementTaskListSkeleton(modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(16))
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(CozeTheme.colorScheme.bg1)
            .border(CozeTokens.Spacing.app(1), CozeTheme.colorScheme.alphaBlack90, shape),
    ) {
        repeat(3) { index ->
            AchievementTaskRowSkeleton()
            // With indices 0 to 2, this is true for 0 and 1 only, which gives two dividers for
            // three rows.
            if (index < 2) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.app(16))
                        .height(CozeTokens.Spacing.app(1))
                        .background(CozeTheme.colorScheme.alphaBlack90),
                )
            }
        }
    }
}

/**
 * Row placeholder 74 units high: an icon square, two text lines in a weighted column that takes
 * the free width, and a short trailing bar.
 */
@Composable
private fun AchievementTaskRowSkeleton() {
    Row(
        Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(74)).padding(CozeTokens.Spacing.app(16)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SkeletonBox(
            modifier = Modifier.size(CozeTokens.Spacing.app(36)),
            shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(2))) {
            SkeletonBox(
                modifier = Modifier.fillMaxWidth(0.65f).height(CozeTokens.Spacing.app(20)),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
            )
            SkeletonBox(
                modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(20)),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
            )
        }
        SkeletonBox(
            modifier = Modifier.width(CozeTokens.Spacing.app(40)).height(CozeTokens.Spacing.app(20)),
            shape = RoundedCornerShape(CozeTokens.Spacing.app(2)),
        )
    }
}

/**
 * Full-width placeholder for the activity card, drawn inside a theme boundary with false as its
 * argument.
 */
@Composable
private fun AchievementActivitySkeleton() {
    CozeThemeBoundary(false) {
        SkeletonBox(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Chooses the body. Loading wins over error, and error wins over content. The item helpers are
 * called with their data and the returned result is applied to the list item's scope.
 */
@Composable
private fun AchievementPageContent(
    state: AchievementScreenUiState,
    currentTimeMillis: Long,
    formatNextAvailableAt: (Long) -> String,
    onRefresh: () -> Unit,
    onViewAllTasks: () -> Unit,
    onViewAllBadges: () -> Unit,
    onBadgeIdClick: (String) -> Unit,
    onTaskIdClick: (String) -> Unit,
    onPlanModuleShown: () -> Unit,
    onExploreModuleShown: () -> Unit,
    onTaskShown: (AchievementTaskPresentation) -> Unit,
    onViewAllTasksShown: () -> Unit,
    onBadgeShown: (AchievementBadgePresentation) -> Unit,
    onBadgeViewAllShown: () -> Unit,
) {
    when {
        state.initialLoading -> AchievementPageSkeleton()
        state.fatalError != null -> AchievementPageError(state.fatalError, onRefresh)
        else -> {
            // Explore tasks keep the order of exploreTaskIds. Ids with no loaded task are dropped,
            // then completed tasks, then the list is cut to 3. For example, ids a,b,c,d,e with b
            // completed and e not loaded give a,c,d.
            val tasksByAchievementId = state.tasks.associateBy { it.id }
            // Only unfinished tasks are shown on the home page.
            val exploreTasks = state.exploreTaskIds
                .mapNotNull { tasksByAchievementId[it] }
                .filterNot { it.completed }
                .take(3)
            // The preview shows at most the first 3 badges in state order. The full list goes to
            // the catalog sheet.
            val badges = state.badges.take(3)
            // EMPTY only when the filtered explore list, the badge preview and the active map are
            // all absent. So a page whose explore tasks are all completed and has no badges or map
            // counts as empty.
            val meaningfulType = when {
                exploreTasks.isEmpty() && badges.isEmpty() && state.activeMap == null -> PageMeaningfulContentType.EMPTY
                else -> PageMeaningfulContentType.CONTENT
            }
            // Stable item keys keep each section's remembered state and exposure tracking attached
            // when the optional error row appears or disappears.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .pageMeaningfulContent(meaningfulType),
                contentPadding = PaddingValues(
                    start = CozeTokens.Spacing.app(16),
                    top = CozeTokens.Spacing.app(12),
                    end = CozeTokens.Spacing.app(16),
                    bottom = CozeTokens.Spacing.app(28),
                ),
            ) {
                item(key = "activity") { ActivityCardItem(state, onPlanModuleShown)(this) }
                // The error row sits right under the activity card and appears only while
                // activeMapError is set.
                if (state.activeMapError != null) {
                    item(key = "activity-error") { RefreshTextItem(onRefresh)(this) }
                }
                item(key = "explore-header") {
                    SectionHeaderItem(onViewAllTasks, onExploreModuleShown, onViewAllTasksShown)(this)
                }
                item(key = "explore") {
                    ExploreListItem(
                        exploreTasks,
                        state,
                        onRefresh,
                        currentTimeMillis,
                        formatNextAvailableAt,
                        onTaskIdClick,
                        onTaskShown,
                    )(this)
                }
                item(key = "badge-header") { BadgeSummaryItem(state, onViewAllBadges, onBadgeViewAllShown)(this) }
                item(key = "badges") { BadgePreviewItem(badges, state, onRefresh, onBadgeIdClick, onBadgeShown)(this) }
            }
        }
    }
}

/**
 * Telemetry label for a task's action, with null mapped to "none". The when has no else branch, so
 * a new AchievementAction subtype will not compile here until it is given a label.
 */
private fun AchievementAction?.toTelemetryActionType(): String = when (this) {
    is AchievementAction.RouteOpen -> "route.open"
    is AchievementAction.Registered -> "registered"
    is AchievementAction.LabelOnly -> "label_only"
    null -> "none"
}
