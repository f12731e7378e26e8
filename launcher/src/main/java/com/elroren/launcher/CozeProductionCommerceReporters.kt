/*
 * Turns commerce and subscription events from several features into analytics calls on
 * runtime.tracker. Each factory captures a coroutine scope and its flags, and returns a callback
 * that launches the tracking work on that scope, so callers never wait on the tracker. Generic
 * events go through reportSubscriptionAction, which adds a subscription_type of "enterprise" or
 * "person". Pro model events are first filtered by shouldReportProModelSubscription. Storage
 * expansion events build a larger property map with package, cycle and role fields. A tracker
 * failure is caught and logged as a warning with only the exception class name, so it never
 * reaches the caller.
 */
package com.elroren.launcher

import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.feature.agent.AgentMultimodalModelAccessTracking
import com.elroren.feature.agent.AgentProModelSubscriptionEvent
import com.elroren.feature.agent.AgentSubscriptionReporter
import com.elroren.feature.agent.NewAgentCreationSubscriptionEvent
import com.elroren.feature.agent.NewAgentCreationSubscriptionReporter
import com.elroren.feature.coding.CodingProModelSubscriptionEvent
import com.elroren.feature.coding.CodingSubscriptionReporter
import com.elroren.feature.device.DeviceSubscriptionActionEvent
import com.elroren.feature.device.DeviceSubscriptionReporter
import com.elroren.feature.files.CloudDriveCommerceActionEvent
import com.elroren.feature.settings.StorageExpansionSubscriptionActionEvent
import com.elroren.feature.settings.StorageExpansionSubscriptionReporter
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Unlike the pro model reporters, this one reports for every user, because isEnterprise only picks
 * the subscription_type value.
 */
internal fun newAgentCreationSubscriptionReporter(
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    isEnterprise: Boolean,
): NewAgentCreationSubscriptionReporter = NewAgentCreationSubscriptionReporter { event: NewAgentCreationSubscriptionEvent ->
    reportSubscriptionAction(
        scope = scope,
        runtime = runtime,
        eventName = event.eventName,
        properties = event.properties,
        isEnterprise = isEnterprise,
        failureMessage = "New agent creation subscription tracking failed",
    )
}

internal fun agentSubscriptionReporter(
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    isEnterprise: Boolean,
    isRootUser: Boolean,
): AgentSubscriptionReporter = AgentSubscriptionReporter { event: AgentProModelSubscriptionEvent ->
    if (!shouldReportProModelSubscription(isEnterprise, isRootUser)) return@AgentSubscriptionReporter

    reportSubscriptionAction(
        scope = scope,
        runtime = runtime,
        eventName = event.eventName,
        properties = event.properties,
        isEnterprise = isEnterprise,
        failureMessage = "Agent pro model access tracking failed",
    )
}

internal fun codingSubscriptionReporter(
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    isEnterprise: Boolean,
    isRootUser: Boolean,
): CodingSubscriptionReporter = CodingSubscriptionReporter { event: CodingProModelSubscriptionEvent ->
    if (!shouldReportProModelSubscription(isEnterprise, isRootUser)) return@CodingSubscriptionReporter

    reportSubscriptionAction(
        scope = scope,
        runtime = runtime,
        eventName = event.eventName,
        properties = event.properties,
        isEnterprise = isEnterprise,
        failureMessage = "Coding pro model access tracking failed",
    )
}

/**
 * This returns a plain function type rather than a reporter interface, but it reports through the
 * same launched and ungated path as the other generic events.
 */
internal fun agentMultimodalModelAccessTracker(
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    isEnterprise: Boolean,
): (AgentMultimodalModelAccessTracking) -> Unit = { event ->
    reportSubscriptionAction(
        scope = scope,
        runtime = runtime,
        eventName = event.eventName,
        properties = event.properties,
        isEnterprise = isEnterprise,
        failureMessage = "Agent multimodal access tracking failed",
    )
}

/**
 * subscriptionDetail and routeContext are captured when the tracker is built, so every later event
 * uses those values even if the subscription changes.
 */
internal fun cloudDriveCommerceActionTracker(
    scope: CoroutineScope,
    subscriptionDetail: SubscriptionDetail?,
    routeContext: CozeTrackingRouteContext,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
): (CloudDriveCommerceActionEvent) -> Unit = { event ->
    scope.launch {
        trackCloudDriveCommerceAction(
            event = event,
            subscriptionDetail = subscriptionDetail,
            routeContext = routeContext,
            repositories = repositories,
            runtime = runtime,
        )
    }
}

internal fun storageExpansionSubscriptionReporter(
    scope: CoroutineScope,
    subscriptionDetail: SubscriptionDetail?,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
): StorageExpansionSubscriptionReporter = object : StorageExpansionSubscriptionReporter {
    // Although report is suspend, it only launches work on scope and returns without waiting for
    // the tracking to finish.
    override suspend fun report(event: StorageExpansionSubscriptionActionEvent) {
        scope.launch {
            // Enterprise state and user info are read inside the launched coroutine, at report
            // time and not at creation time. A null cached user counts as non-root.
            val enterpriseState = repositories.enterpriseRepository.currentState()
            val currentUserInfo = repositories.authRepository.cachedUserInfo
            trackStorageExpansionSubscriptionAction(
                event = event,
                subscriptionDetail = subscriptionDetail,
                isEnterprise = enterpriseState.isEnterprise,
                isRootUser = currentUserInfo?.isRootUser == true,
                isAdmin = enterpriseState.isAdmin,
                runtime = runtime,
            )
        }
    }
}

/**
 * The receiver scope is the scope that launches every report.
 */
internal fun CoroutineScope.deviceSubscriptionReporter(
    runtime: CozeRuntimeDepend,
    isEnterprise: Boolean,
): DeviceSubscriptionReporter = DeviceSubscriptionReporter { event: DeviceSubscriptionActionEvent ->
    reportSubscriptionAction(
        scope = this,
        runtime = runtime,
        eventName = event.eventName,
        properties = event.properties,
        isEnterprise = isEnterprise,
        failureMessage = "Device subscription tracking failed",
    )
}

private fun reportSubscriptionAction(
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    eventName: String,
    properties: Map<String, String>,
    isEnterprise: Boolean,
    failureMessage: String,
) {
    // With Map.plus the right-hand entry wins, so this subscription_type replaces any value the
    // event already carried under that key.
    val props = properties + mapOf(
        "subscription_type" to if (isEnterprise) "enterprise" else "person",
    )
    scope.launch {
        // Only the exception's class name is logged, not its message. A class with no simple name
        // falls back to "Throwable".
        runCatching {
            runtime.tracker.track(eventName, props)
        }.onFailure { error ->
            logWarn(
                runtime,
                "$failureMessage: ${error::class.simpleName ?: "Throwable"}",
            )
        }
    }
}

internal suspend fun trackStorageExpansionSubscriptionAction(
    event: StorageExpansionSubscriptionActionEvent,
    subscriptionDetail: SubscriptionDetail?,
    isEnterprise: Boolean,
    isRootUser: Boolean,
    isAdmin: Boolean,
    runtime: CozeRuntimeDepend,
) {
    // This runs in the caller's coroutine rather than launching its own. The reporter above
    // launches it, and errors are swallowed here in the same way.
    runCatching {
        // The order_id entry from the event is added last, so the event's value is the final one
        // for that key.
        runtime.tracker.track(
            event = event.eventName,
            properties = storageExpansionSubscriptionTrackingProperties(
                event = event,
                subscriptionDetail = subscriptionDetail,
                isEnterprise = isEnterprise,
                isRootUser = isRootUser,
                isAdmin = isAdmin,
            ) + event.properties.filterKeys { it == "order_id" },
        )
    }.onFailure { error ->
        logWarn(
            runtime,
            "Storage expansion subscription tracking failed: ${error::class.simpleName ?: "Throwable"}",
        )
    }
}

internal fun storageExpansionSubscriptionTrackingProperties(
    event: StorageExpansionSubscriptionActionEvent,
    subscriptionDetail: SubscriptionDetail?,
    isEnterprise: Boolean,
    isRootUser: Boolean,
    isAdmin: Boolean,
): Map<String, String> {
    // With no subscription detail, the level defaults to 0 and the plan type to null, which gives
    // subscription_id "undefined_0" and an empty package_cycle. An Annual plan at level 2 gives
    // "annual_2" and "yearly".
    val packageType = subscriptionDetail?.currentLevel ?: 0
    val packageCycleType = subscriptionDetail?.currentPlanType
    return buildMap {
        // The event's own properties go in first, so the computed keys below overwrite any entries
        // with the same names.
        putAll(event.properties)
        put("subscription_type", if (isEnterprise) "enterprise" else "person")
        // subscription_id and package_cycle use different words for the same plan: "annual"
        // against "yearly" and "single" against "single_month".
        put("subscription_id", "${packageCycleType.toTrackingSubscriptionType()}_$packageType")
        put("package_type", packageType.toString())
        // Level 0 always gives an empty cycle, whatever the plan type.
        put("package_cycle", if (packageType == 0) "" else packageCycleType.toTrackingPackageCycle())
        put("user_role", cloudDriveCommerceTrackingUserRole(isRootUser, isAdmin))
    }
}

/**
 * The null case maps to "undefined", so a missing plan still yields a well-formed subscription_id.
 */
private fun SubscriptionPlanType?.toTrackingSubscriptionType(): String = when (this) {
    SubscriptionPlanType.Annual -> "annual"
    SubscriptionPlanType.Monthly -> "monthly"
    SubscriptionPlanType.Single -> "single"
    null -> "undefined"
}

/**
 * The null case maps to an empty string, which matches the blank cycle used for level 0.
 */
private fun SubscriptionPlanType?.toTrackingPackageCycle(): String = when (this) {
    SubscriptionPlanType.Annual -> "yearly"
    SubscriptionPlanType.Monthly -> "monthly"
    SubscriptionPlanType.Single -> "single_month"
    null -> ""
}

/**
 * This is true for every non-enterprise user, and for enterprise users only when they are root.
 */
internal fun shouldReportProModelSubscription(
    isEnterprise: Boolean,
    isRootUser: Boolean,
): Boolean = !isEnterprise || isRootUser
