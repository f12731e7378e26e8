/*
 * Hosts the mobile app's root tabs and decides which tab a route string shows. Each composition
 * resolves the route to a tab, replaces a tab that feature access hides with a visible one, and
 * redirects through navigate when the shown route differs from the incoming one. Tabs stay
 * composed once visited, and only the current tab gets the real meaningful-content reporter. Child
 * tabs report whether they want the bottom bar, and those per-tab flags decide if the bar is
 * drawn. Tab clicks are tracked, give haptic feedback and navigate, and schedule data is
 * prefetched in the background.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.featureaccess.FeatureAccessKey
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.feature.home.HomeFeatureAccessState
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.home.isFeatureVisible
import com.elroren.feature.settings.SettingsFeatureAccessState
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.haptic.CozeHapticType
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.ui.architecture.diagnostics.LocalPageMeaningfulContentReporter
import com.elroren.ui.architecture.diagnostics.NoOpPageMeaningfulContentReporter
import com.elroren.ui.components.insets.CozeBottomNavigationLayout
import com.elroren.ui.components.insets.CozeMobileAppShellBottomSafeAreaFallback
import com.elroren.ui.components.insets.cozeMobileBottomNavigationLayout
import com.elroren.ui.components.insets.rememberCozeBottomSafeAreaBottom
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.datetime.TimeZone

import java.util.concurrent.CancellationException

/**
 * The page-state keys below persist the remembered tab set, the selected tab and the hidden flags.
 * The tab shown is derived from route, routeHistory and homeFeatureAccessState on every
 * composition, with activeTab as the fallback.
 */
@Composable
internal fun CozeRootRoute(
    route: String,
    activeTab: CozeRootTab,
    routeHistory: CozeProductionRouteHistory = CozeProductionRouteHistory(
        currentRoute = route,
        previousRoute = route,
    ),
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    appearance: CozeAppearance,
    featureFlags: CozeFeatureFlagProvider,
    storageExpansionController: StorageExpansionPurchaseHostController,
    campaignRepository: CampaignRepository? = repositories.campaignRepository,
    campaignPlacementState: HomeCampaignPlacementState = HomeCampaignPlacementState(),
    dismissHomeCampaignPopup: () -> Unit = {},
    onRootBack: () -> Unit = {},
    coroutineScope: CoroutineScope? = null,
    isEnterprise: Boolean = false,
    homeInputFocusRequestToken: Int = 0,
    isSelected: Boolean,
    homeViewModel: HomeViewModel,
    homeFeatureAccessState: HomeFeatureAccessState,
    settingsFeatureAccessState: SettingsFeatureAccessState,
    unreadCount: Int,
    onOpenAppRoute: ((AppRoute) -> Unit)?,
    isRootVisible: Boolean = true,
    navigate: (String) -> Unit
) {
    // Captured before the per-tab providers below override it, so the current tab can receive the
    // outer reporter.
    val meaningfulContentReporter = LocalPageMeaningfulContentReporter.current
    // Tabs that stay composed after being visited, so their state survives switching. Starts with
    // Conversation, and this function only ever adds to it.
    var mountedTabs by rememberCozeProductionPageState("mobile-mounted-root-tabs") {
        mutableStateOf(setOf(CozeRootTab.Conversation))
    }
    // Fed back into route resolution as rememberedTab, and kept equal to resolvedTab by the
    // SideEffect below.
    var selectedTab by rememberCozeProductionPageState("mobile-active-root-tab") {
        mutableStateOf(CozeRootTab.Conversation)
    }
    // Set by the Drive tab through onBottomNavigationShown. It is read only when Drive is the
    // resolved tab.
    var filesNavigationHidden by rememberCozeProductionPageState("mobile-files-navigation-hidden") {
        mutableStateOf(false)
    }
    // Set by the Extensions tab. Its route reports "hidden", which is inverted twice on the way
    // here.
    var skillNavigationHidden by rememberCozeProductionPageState("mobile-skill-navigation-hidden") {
        mutableStateOf(false)
    }
    // Set by the Conversation tab when its content wants the bottom bar hidden.
    var homeNavigationHidden by rememberCozeProductionPageState("mobile-home-navigation-hidden") {
        mutableStateOf(false)
    }
    // A null result means the route names no tab, so the caller's activeTab is used instead.
    val incomingTab = resolveCozeRootTab(
        route = route,
        rememberedTab = selectedTab,
        previousRoute = routeHistory.previousRoute,
        routeChangeSource = routeHistory.source
    ) ?: activeTab
    val resolvedRoute = resolvedCozeRootRoute(
        route = route,
        rememberedTab = selectedTab,
        previousRoute = routeHistory.previousRoute,
        routeChangeSource = routeHistory.source
    )
    // In enum declaration order, filtered by feature access. Conversation and Calendar are always
    // included.
    val homeVisibleTabs = visibleCozeRootTabs(
        featureAccessState = homeFeatureAccessState
    )
    // Falls back when the requested tab is hidden. For example, a Drive route without File access
    // resolves to Conversation.
    val resolvedTab = resolveVisibleCozeRootTab(
        requestedTab = incomingTab,
        visibleTabs = homeVisibleTabs
    )
    // When the tab was replaced, the route is rebuilt for the replacement tab so it no longer
    // points at the hidden one.
    val displayRoute = if (resolvedTab == incomingTab) {
        resolvedRoute
    } else {
        cozeRootRoute(resolvedTab, resolvedRoute)
    }
    // Adds resolvedTab within this same composition, so a newly selected tab draws at once instead
    // of waiting for the SideEffect write.
    val displayedMountedTabs = mountedTabs + resolvedTab

    // Runs only after a successful composition. The guards skip writes when nothing changed, which
    // would otherwise schedule another recomposition.
    SideEffect {
        if (selectedTab != resolvedTab) {
            selectedTab = resolvedTab
        }
        if (resolvedTab !in mountedTabs) {
            mountedTabs = mountedTabs + resolvedTab
        }
    }

    // Redirects only when resolution changed the route, for example when the requested tab is not
    // visible.
    LaunchedEffect(route, displayRoute) {
        if (displayRoute != route) {
            navigate(displayRoute)
        }
    }
    // Exposure is tracked only once the route has settled, so a redirecting pass is not counted.
    // The source key makes the same tab count again when reached through a different source.
    LaunchedEffect(route, displayRoute, resolvedTab, routeHistory.source) {
        if (displayRoute == route) {
            runtime.trackRootTabEvent(
                event = cozeRootTabExposureEvent(resolvedTab, routeHistory.source)
            )
        }
    }
    val bottomNavigationInset = rememberCozeBottomSafeAreaBottom()
    val bottomNavigationLayout = cozeRootBottomNavigationLayout(
        bottomNavigationInset,
        LocalCozeProductionPlatform.current
    )
    val bottomContentInset = bottomNavigationLayout.contentInset
    val bottomNavigationGlassState = rememberCozeBottomNavigationGlassState()
    // Tied to this composition and cancelled when it leaves. A caller-supplied scope takes
    // precedence for the tab contents.
    val fallbackPrefetchScope = rememberCoroutineScope()
    val prefetchScope = coroutineScope ?: fallbackPrefetchScope
    val calendarPrefetchAccountScope = scheduleAccountScopeKey(repositories)
    // Part of the effect keys below, so a change of the system time zone restarts the prefetch.
    val calendarPrefetchTimezone = TimeZone.currentSystemDefault().id
    // Warms the schedule timeline while another root tab is shown.
    LaunchedEffect(
        resolvedTab,
        calendarPrefetchAccountScope,
        calendarPrefetchTimezone,
        repositories.scheduleTimelinePrefetcher
    ) {
        // No background warm-up while Calendar itself is shown.
        if (resolvedTab == CozeRootTab.Calendar) return@LaunchedEffect
        // Suspends once so other pending work on the dispatcher runs before the prefetch begins.
        yield()
        bestEffortPrefetchScheduleTimeline(
            repositories.scheduleTimelinePrefetcher,
            calendarPrefetchAccountScope,
            listOf(ScheduleQueryScope.All),
            calendarPrefetchTimezone
        ) { error ->
            logWarn(runtime, "Schedule timeline prefetch failed: ${error.message ?: ""}")
        }
    }
    val bottomNavigationVisible = shouldShowCozeBottomNavigation(
        activeTab = resolvedTab,
        homeNavigationHidden = homeNavigationHidden,
        skillNavigationHidden = skillNavigationHidden,
        filesNavigationHidden = filesNavigationHidden
    )
    // Keyed only on visibility, so switching tabs while the bar stays visible does not repeat
    // these events. Each visible tab logs one event: with three visible tabs, three events are
    // sent.
    LaunchedEffect(bottomNavigationVisible) {
        if (!bottomNavigationVisible) return@LaunchedEffect
        homeVisibleTabs.forEach { targetTab ->
            runtime.trackRootTabEvent(
                event = cozeRootTabMenuExposureEvent(targetTab, resolvedTab)
            )
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
    ) {
        // The page layer is the glass source that the bar samples, and it draws a backdrop under
        // the bar only while the bar is visible.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .cozeBottomNavigationGlassSource(bottomNavigationGlassState, true)
                .cozeBottomNavigationPageBackdrop(
                    bottomNavigationLayout,
                    CozeTheme.colorScheme.bg2,
                    bottomNavigationVisible
                )
        ) {
            // Walks entries in declaration order, so z-order among mounted tabs is fixed by the
            // enum, not by visit order.
            CozeRootTab.entries.forEach { tab ->
                if (tab in displayedMountedTabs) {
                    // Keeps each tab's composition and remembered state tied to the tab, not to
                    // its position, as the mounted set grows.
                    key(tab) {
                        val isCurrentTab = tab == resolvedTab
                        CompositionLocalProvider(
                            LocalPageMeaningfulContentReporter provides if (isCurrentTab) {
                                meaningfulContentReporter
                            } else {
                                NoOpPageMeaningfulContentReporter
                            }
                        ) {
                            // Every mounted tab gets the same route and the same selected flag.
                            // isCurrentRoute is what tells them apart.
                            CozeRootTabContent(
                                route = route,
                                history = routeHistory,
                                tab = tab,
                                selected = isSelected,
                                repositories = repositories,
                                runtime = runtime,
                                appearance = appearance,
                                featureFlags = featureFlags,
                                storageExpansionController = storageExpansionController,
                                campaignRepository = campaignRepository,
                                campaignPlacementState = campaignPlacementState,
                                dismissHomeCampaignPopup = dismissHomeCampaignPopup,
                                onRootBack = onRootBack,
                                coroutineScope = prefetchScope,
                                isEnterpriseAccount = isEnterprise,
                                openInputRequestToken = homeInputFocusRequestToken,
                                isRootVisible = isRootVisible,
                                homeViewModel = homeViewModel,
                                homeFeatureAccessState = homeFeatureAccessState,
                                settingsFeatureAccessState = settingsFeatureAccessState,
                                unreadCount = unreadCount,
                                isCurrentRoute = isCurrentTab,
                                bottomNavigationContentInset = bottomContentInset,
                                bottomNavigationContentUnderlayEnabled = true,
                                onOpenAppRoute = onOpenAppRoute,
                                onBottomNavigationShown = { shouldShow ->
                                    when (tab) {
                                        // Each tab writes only its own flag, so a hidden request
                                        // from a background tab cannot hide the bar on another
                                        // tab.
                                        CozeRootTab.Conversation -> homeNavigationHidden = !shouldShow
                                        CozeRootTab.Drive -> filesNavigationHidden = !shouldShow
                                        CozeRootTab.Extensions -> skillNavigationHidden = !shouldShow
                                        // These tabs always show the bar, so their requests are
                                        // ignored.
                                        CozeRootTab.Calendar,
                                        CozeRootTab.More -> Unit
                                    }
                                },
                                navigate = navigate
                            )
                        }
                    }
                }
            }
        }

        if (bottomNavigationVisible) {
            CozeBottomNavigation(
                activeTab = resolvedTab,
                tabs = homeVisibleTabs,
                layout = bottomNavigationLayout,
                glassState = bottomNavigationGlassState,
                onSelect = { targetTab ->
                    val event = cozeRootTabClickEvent(targetTab, resolvedTab)
                    fallbackPrefetchScope.launch {
                        runtime.trackRootTabEvent(event)
                    }
                    if (targetTab != resolvedTab) {
                        // Starts loading as soon as Calendar is tapped, before the route change
                        // takes effect.
                        if (targetTab == CozeRootTab.Calendar) {
                            fallbackPrefetchScope.launch {
                                bestEffortPrefetchScheduleTimeline(
                                    repositories.scheduleTimelinePrefetcher,
                                    calendarPrefetchAccountScope,
                                    listOf(ScheduleQueryScope.All),
                                    calendarPrefetchTimezone
                                ) { error ->
                                    logWarn(runtime, "Schedule timeline prefetch failed: ${error.message ?: ""}")
                                }
                            }
                        }
                        val haptic = runtime.haptic
                        // Skipped when the runtime has no haptic provider.
                        haptic?.perform(CozeHapticType.Selection)
                        // Navigates from the current route, leaving the next composition to
                        // resolve the tab and update selectedTab.
                        navigate(cozeRootRoute(targetTab, route))
                    }
                },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .zIndex(1f)
            )
        }
    }
}

/**
 * Builds the bar layout from the bottom safe area. On every platform except Ohos the area is
 * raised to at least the app-shell fallback. For example, a 0dp inset becomes
 * CozeMobileAppShellBottomSafeAreaFallback, while Ohos keeps 0dp.
 */
fun cozeRootBottomNavigationLayout(
    safeAreaBottom: Dp,
    platform: CozeProductionPlatform?
): CozeBottomNavigationLayout {
    return cozeMobileBottomNavigationLayout(
        if (platform != CozeProductionPlatform.Ohos) {
            maxOf(
                safeAreaBottom,
                CozeMobileAppShellBottomSafeAreaFallback
            )
        } else {
            safeAreaBottom
        }
    )
}

/**
 * Picks the screen for one tab and adapts the shared arguments to what that screen takes, such as
 * insets, active flags and bar callbacks.
 */
@Composable
internal fun CozeRootTabContent(
    route: String,
    history: CozeProductionRouteHistory,
    tab: CozeRootTab,
    selected: Boolean,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    appearance: CozeAppearance,
    featureFlags: CozeFeatureFlagProvider,
    storageExpansionController: StorageExpansionPurchaseHostController,
    campaignRepository: CampaignRepository?,
    campaignPlacementState: HomeCampaignPlacementState,
    dismissHomeCampaignPopup: () -> Unit = {},
    onRootBack: () -> Unit,
    coroutineScope: CoroutineScope?,
    isEnterpriseAccount: Boolean = false,
    openInputRequestToken: Int = 0,
    isRootVisible: Boolean,
    homeViewModel: HomeViewModel,
    homeFeatureAccessState: HomeFeatureAccessState,
    settingsFeatureAccessState: SettingsFeatureAccessState,
    unreadCount: Int,
    isCurrentRoute: Boolean,
    bottomNavigationContentInset: Dp,
    bottomNavigationContentUnderlayEnabled: Boolean,
    onOpenAppRoute: ((AppRoute) -> Unit)?,
    onBottomNavigationShown: (Boolean) -> Unit,
    navigate: (String) -> Unit
) {
    // Used as the back action of the Calendar and Drive screens. It builds the Conversation route
    // from the current route.
    val navigateToHomeTab = {
        navigate(
            cozeRootRoute(
                tab = CozeRootTab.Conversation,
                sourceRoute = route
            )
        )
    }

    when (tab) {
        // A tab counts as active only when the root is selected and this tab is the current one.
        CozeRootTab.Conversation -> CozeHomeRouteWithPendingProjectInvite(
            route = route,
            repositories = repositories,
            runtime = runtime,
            navigate = navigate,
            homeViewModel = homeViewModel,
            homeFeatureAccessState = homeFeatureAccessState,
            unreadNotificationCount = unreadCount,
            isTabActive = selected && isCurrentRoute,
            bottomNavigationContentInset = bottomNavigationContentInset,
            bottomNavigationContentUnderlayEnabled = bottomNavigationContentUnderlayEnabled,
            isRootVisible = isRootVisible,
            onBottomNavigationShown = onBottomNavigationShown,
            campaignRepository = campaignRepository,
            campaignPlacementState = campaignPlacementState,
            dismissHomeCampaignPopup = dismissHomeCampaignPopup,
            isEnterpriseAccount = isEnterpriseAccount,
            openInputRequestToken = openInputRequestToken,
            onRootBack = onRootBack,
            coroutineScope = coroutineScope
        )

        CozeRootTab.Calendar -> {
            // Built once so both layout branches render the same schedule screen.
            val scheduleContent: @Composable () -> Unit = {
                CozeScheduleRoute(
                    repositories = repositories,
                    runtime = runtime,
                    navigate = navigate,
                    onBack = navigateToHomeTab,
                    isScheduleTab = true,
                    bottomInset = if (bottomNavigationContentUnderlayEnabled) {
                        bottomNavigationContentInset
                    } else {
                        0.dp
                    }
                )
            }
            // CozeRootRoute always passes true, so there the padded branch is not taken.
            if (bottomNavigationContentUnderlayEnabled) {
                scheduleContent()
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = bottomNavigationContentInset)
                ) {
                    scheduleContent()
                }
            }
        }

        CozeRootTab.Extensions -> {
            CozeExtensionRoute(
                route = route,
                repositories = repositories,
                runtime = runtime,
                isEnterpriseAccount = isEnterpriseAccount,
                pageVisible = isRootVisible,
                navigate = navigate,
                bottomNavigationContentInset = bottomNavigationContentInset,
                onRootNavigationHiddenChange = { hidden -> onBottomNavigationShown(!hidden) }
            )
        }

        // Drive gets the inset and reports bar visibility like Conversation does.
        CozeRootTab.Drive -> CozeFilesRoute(
            route = route,
            repositories = repositories,
            runtime = runtime,
            featureFlags = featureFlags,
            storageExpansionController = storageExpansionController,
            isTabActive = selected && isCurrentRoute,
            navigate = navigate,
            onBackHome = navigateToHomeTab,
            bottomNavigationContentInset = bottomNavigationContentInset,
            onBottomNavigationShown = onBottomNavigationShown
        )

        // The settings route takes no bottom inset: the padded Box keeps it above the bar.
        CozeRootTab.More -> Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = bottomNavigationContentInset)
        ) { CozeSettingsRoute(
            route = route,
            repositories = repositories,
            runtime = runtime,
            appearance = appearance,
            featureFlags = featureFlags,
            navigate = navigate,
            navigateAppRoute = onOpenAppRoute,
            routeActive = selected && isCurrentRoute,
            campaignRepository = campaignRepository,
            featureAccessState = settingsFeatureAccessState
        ) }
    }
}

/**
 * Order matters: the bar lists these tabs as returned, and resolution falls back to the first
 * entry.
 */
fun visibleCozeRootTabs(
    featureAccessState: HomeFeatureAccessState
): List<CozeRootTab> {
    return CozeRootTab.entries.filter { targetTab ->
        when (targetTab) {
            CozeRootTab.Conversation -> true
            CozeRootTab.Calendar -> true
            CozeRootTab.Extensions -> featureAccessState.isFeatureVisible(FeatureAccessKey.SkillStore)
            CozeRootTab.Drive -> featureAccessState.isFeatureVisible(FeatureAccessKey.File)
            CozeRootTab.More -> featureAccessState.isFeatureVisible(FeatureAccessKey.UserMenu)
        }
    }
}

/**
 * Fallback order: the requested tab, then Conversation, then the first visible tab, then
 * Conversation even when the list is empty. With lists from visibleCozeRootTabs, Conversation is
 * always present, so the last two steps are not reached.
 */
fun resolveVisibleCozeRootTab(
    requestedTab: CozeRootTab,
    visibleTabs: List<CozeRootTab>
): CozeRootTab {
    return requestedTab.takeIf { it in visibleTabs }
        ?: CozeRootTab.Conversation.takeIf { it in visibleTabs }
        ?: visibleTabs.firstOrNull()
        ?: CozeRootTab.Conversation
}

/**
 * Only Conversation, Extensions and Drive can hide the bar. Calendar and More always show it.
 */
fun shouldShowCozeBottomNavigation(
    activeTab: CozeRootTab,
    homeNavigationHidden: Boolean,
    skillNavigationHidden: Boolean,
    filesNavigationHidden: Boolean
): Boolean {
    return when (activeTab) {
        CozeRootTab.Conversation -> !homeNavigationHidden
        CozeRootTab.Calendar -> true
        CozeRootTab.Extensions -> !skillNavigationHidden
        CozeRootTab.Drive -> !filesNavigationHidden
        CozeRootTab.More -> true
    }
}

internal suspend fun CozeRuntimeDepend.trackRootTabEvent(
    event: CozeRootTabTrackingEvent
) {
    // Any tracker failure is swallowed so a tab switch never fails because of analytics.
    try {
        tracker.track(
            event = event.eventName,
            properties = event.properties
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Tracking failures must not affect navigation.
    }
}

/**
 * When enabled, blocks taps and gestures from reaching content behind it. When disabled, the
 * modifier is returned unchanged.
 */
internal fun Modifier.cozeRootTabInteractionShield(enabled: Boolean): Modifier {
    if (!enabled) return this
    // The Unit key means the input handler is never restarted. It lives as long as the modifier
    // stays applied.
    return pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                // Every change in every event is consumed, so pointer input handlers further along
                // do not act on it.
                event.changes.forEach { change -> change.consume() }
            }
        }
    }
}

/**
 * The content inset for a given bottom inset. Unlike cozeRootBottomNavigationLayout, it applies no
 * fallback minimum.
 */
fun cozeBottomNavigationContentInset(navigationBarInset: Dp): Dp {
    return cozeMobileBottomNavigationLayout(navigationBarInset).contentInset
}
