/*
 * Wires product analytics for page views and app launches by creating a route state and binding
 * two coordinators to it, each of which sends its reports to the runtime tracker. It also starts
 * two collectors that push privacy-consent changes and foreground/background changes into that
 * same state. Both reporters launch a coroutine on the given scope for each report and check
 * consent inside that coroutine. They ignore tracker failures but rethrow cancellation.
 */
package com.elroren.launcher

import com.elroren.data.auth.LoginRepository
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.AppLifecycleState
import com.elroren.runtime.appstate.CozeAppLifecycle
import com.elroren.runtime.tracker.CozeTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Tracker event names; APP_LAUNCH_ACTION_EVENT is the name every launch report is sent under.
 */
const val APP_LAUNCH_ACTION_EVENT = "app_launch_action"
const val PAGE_CLOSE_EVENT = "page_close"
const val PAGE_VIEW_EVENT = "page_view"

/** Routes that are tracked without requiring a logged-in user. */
private val PageTrackingPublicRoutes = setOf(
    "login",
    "phone-account",
    "share-session",
    "settings/about/coze-access-note",
    "coze-access-note",
    "settings/about/icp",
    "session-plugin-runtime",
)

/**
 * Inside apply, both coordinators are bound before either collector is launched, so the collectors
 * find both reporters already on the route state.
 */
internal fun createCozeProductTrackingRouteState(
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    scope: CoroutineScope,
): CozeProductTrackingRouteState =
    CozeProductTrackingRouteState().apply {
        bindPageLifecycleReporter(
            CozePageProductTrackingCoordinator(
                environment = environment.slardarEnvironment
                    .toProductTrackingEnvironment(),
                userIdProvider = {
                    LoginRepository.cachedUserInfo?.userId.orEmpty()
                },
                currentTimeMillis = environment.currentTimeMillisProvider,
                report = createCozePageProductTrackingReporter(
                    tracker = runtime.tracker,
                    scope = scope,
                    isPrivacyConsentAgreed = environment.isNetworkAllowedProvider,
                ),
            ),
        )
        bindAppLaunchReporter(
            CozeAppLaunchProductTrackingCoordinator(
                isLoggedIn = LoginRepository::isLoggedIn,
                report = createCozeAppLaunchProductTrackingReporter(
                    tracker = runtime.tracker,
                    scope = scope,
                    isPrivacyConsentAgreed = environment.isNetworkAllowedProvider,
                ),
            ),
        )
        bindCozePageProductTrackingPrivacyConsent(
            scope = scope,
            routeState = this,
            privacyConsentChanges = environment.privacyConsentChanges,
        )
        bindCozePageProductTrackingLifecycle(
            scope = scope,
            routeState = this,
            isPrivacyConsentAgreed = environment.isNetworkAllowedProvider,
        )
    }

/** Forwards app foreground/background changes to the route state. */
internal fun bindCozePageProductTrackingLifecycle(
    scope: CoroutineScope,
    routeState: CozeProductTrackingRouteState,
    isPrivacyConsentAgreed: () -> Boolean,
) {
    // Runs for the lifetime of scope; each lifecycle emission carries a fresh consent reading
    // taken at that moment.
    scope.launch {
        CozeAppLifecycle.state.collect { snapshot ->
            routeState.onAppStateChanged(
                isForeground = snapshot.lifecycleState == AppLifecycleState.FOREGROUND,
                privacyConsentAgreed = isPrivacyConsentAgreed(),
            )
        }
    }
}

/** Forwards privacy consent changes to the route state. */
internal fun bindCozePageProductTrackingPrivacyConsent(
    scope: CoroutineScope,
    routeState: CozeProductTrackingRouteState,
    privacyConsentChanges: Flow<Boolean>,
) {
    scope.launch {
        // Every consent value from the flow is forwarded as is, with no filtering of repeated
        // values.
        privacyConsentChanges.collect(routeState::onPrivacyConsentChanged)
    }
}

/**
 * Reports a page event batch in order, skipping events while privacy consent is not agreed.
 * Tracker reporting failures are ignored; cancellation is propagated.
 */
internal fun createCozePageProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    isPrivacyConsentAgreed: () -> Boolean,
): (List<CozePageProductTrackingEvent>) -> Unit = { events ->
    scope.launch {
        // Consent is re-read before each event, so if consent is revoked mid-batch, the remaining
        // events are dropped; return@forEach only skips the current event.
        events.forEach { event ->
            if (!isPrivacyConsentAgreed()) return@forEach
            try {
                tracker.track(event.name, event.properties)
            } catch (e: CancellationException) {
                throw e
            } catch (ignored: Throwable) {
            }
        }
    }
}

/** Reports an app launch event when privacy consent is agreed; tracker failures are ignored. */
internal fun createCozeAppLaunchProductTrackingReporter(
    tracker: CozeTracker,
    scope: CoroutineScope,
    isPrivacyConsentAgreed: () -> Boolean,
): (CozeAppLaunchProductTrackingEvent) -> Unit = { event ->
    scope.launch {
        // Consent is checked when the coroutine runs, not when the report lambda is called, so
        // consent revoked in between suppresses the event.
        if (!isPrivacyConsentAgreed()) return@launch
        try {
            tracker.track(APP_LAUNCH_ACTION_EVENT, event.properties)
        } catch (e: CancellationException) {
            throw e
        } catch (ignored: Throwable) {
        }
    }
}

/** Maps the Slardar environment name to the product tracking environment. */
private fun String.toProductTrackingEnvironment(): String =
    when (trim().lowercase()) {
        "cn-boe", "boe", "debug" -> "cn-boe"
        "cn-inhouse", "inhouse" -> "cn-inhouse"
        else -> "cn-release"
    }

/** Query and fragment are ignored when matching against the public routes. */
internal fun String?.requiresLoginForPageTracking(): Boolean =
    this?.substringBefore('?')?.substringBefore('#').orEmpty() !in PageTrackingPublicRoutes
