/*
 * Reports cloud drive commerce actions to the runtime tracker. The suspend entry point reads
 * enterprise state and cached user info. It then passes them, with the event and subscription, to
 * a pure builder that merges the event's own properties with subscription, role and route fields.
 * Small mappers turn the plan type into label strings. Any failure is logged and swallowed, while
 * cancellation is rethrown.
 */
package com.elroren.launcher

import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.feature.files.CloudDriveCommerceActionEvent
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import java.util.concurrent.CancellationException

internal suspend fun trackCloudDriveCommerceAction(
    event: CloudDriveCommerceActionEvent,
    subscriptionDetail: SubscriptionDetail?,
    routeContext: CozeTrackingRouteContext,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
) {
    // The state lookup, property building and tracking call all sit in one try, so a failure in
    // any of those steps is caught below.
    try {
        val enterpriseState = repositories.enterpriseRepository.currentState()
        runtime.tracker.track(
            event = event.eventName,
            properties = cloudDriveCommerceTrackingProperties(
                event = event,
                subscriptionDetail = subscriptionDetail,
                routeContext = routeContext,
                isEnterprise = enterpriseState.isEnterprise,
                isRootUser = repositories.authRepository.cachedUserInfo?.isRootUser == true,
                isAdmin = enterpriseState.isAdmin,
            ),
        )
    } catch (error: CancellationException) {
        // Rethrown ahead of the Throwable catch, so coroutine cancellation still propagates
        // instead of being logged as a tracking failure.
        throw error
    } catch (error: Throwable) {
        // Tracking failures must never break the caller, not even when logging fails.
        try {
            runtime.logger.log(
                level = CozeLogLevel.Warn,
                tag = "CloudDriveCommerceTracking",
                message = "cloud_drive_commerce_tracking_failed",
                throwable = error,
            )
        } catch (logError: CancellationException) {
            throw logError
        } catch (_: Throwable) {
        }
    }
}

internal fun cloudDriveCommerceTrackingProperties(
    event: CloudDriveCommerceActionEvent,
    subscriptionDetail: SubscriptionDetail?,
    routeContext: CozeTrackingRouteContext = CozeTrackingRouteContext(""),
    isEnterprise: Boolean,
    isRootUser: Boolean,
    isAdmin: Boolean,
): Map<String, String> {
    // A missing subscription counts as level 0 with no plan. It yields subscription_id
    // "undefined_0", package_type "0" and an empty package_cycle.
    val currentLevel = subscriptionDetail?.currentLevel ?: 0
    val planType = subscriptionDetail?.currentPlanType
    val packageCycle = planType?.let(::driveTrackingPackageCycle)
    return buildMap {
        // The event's properties go in first, so any same-named key set below overrides them.
        putAll(event.properties)
        put("subscription_type", if (isEnterprise) "enterprise" else "person")
        // For example, an Annual plan at level 2 gives "annual_2", with package_type "2" and
        // package_cycle "yearly".
        put("subscription_id", "${driveTrackingSubscriptionType(planType)}_$currentLevel")
        put("package_type", currentLevel.toString())
        // Level 0 blanks the cycle even when a plan type is present.
        put("package_cycle", if (currentLevel == 0 || packageCycle == null) "" else packageCycle)
        put(
            "user_role",
            cloudDriveCommerceTrackingUserRole(
                isRootUser = isRootUser,
                isAdmin = isAdmin,
            ),
        )
        put("path", routeContext.path)
        put("from", routeContext.from)
        // from_url carries the same value as from.
        put("from_url", routeContext.from)
        put("search", routeContext.search)
        put("client_type", "app")
    }
}

private fun driveTrackingSubscriptionType(planType: SubscriptionPlanType?): String {
    return when (planType) {
        null -> "undefined"
        SubscriptionPlanType.Monthly -> "monthly"
        SubscriptionPlanType.Annual -> "annual"
        SubscriptionPlanType.Single -> "single"
    }
}

private fun driveTrackingPackageCycle(planType: SubscriptionPlanType): String {
    return when (planType) {
        SubscriptionPlanType.Monthly -> "monthly"
        // Annual is labelled "yearly" here but "annual" in subscription_id.
        SubscriptionPlanType.Annual -> "yearly"
        SubscriptionPlanType.Single -> "single_month"
    }
}

internal fun cloudDriveCommerceTrackingUserRole(
    isRootUser: Boolean,
    isAdmin: Boolean,
): String {
    // Root is checked first, so a user flagged as both root and admin is reported as "root".
    return when {
        isRootUser -> "root"
        isAdmin -> "admin"
        else -> "member"
    }
}
