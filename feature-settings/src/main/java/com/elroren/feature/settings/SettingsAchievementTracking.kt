/*
 * Turns user level, plan type and role flags into the string fields of a
 * SettingsAchievementPageActionEvent.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanType

/**
 * A null level is sent as package type "0", and both a null level and level 0 give an empty cycle;
 * isRootUser outranks isAdmin, and only the point balance, achievement plan and management buttons
 * set includeFromDesktop.
 */
internal fun settingsAchievementPageActionEvent(
    action: String,
    component: String,
    componentTitle: String,
    userLevel: Int?,
    planType: SubscriptionPlanType?,
    isAdmin: Boolean,
    isRootUser: Boolean,
): SettingsAchievementPageActionEvent =
    SettingsAchievementPageActionEvent(
        action = action,
        component = component,
        componentTitle = componentTitle,
        packageType = (userLevel ?: 0).toString(),
        packageCycle = if (userLevel == null || userLevel == 0) {
            ""
        } else {
            // Reached only for a nonzero level; e.g. level 2 with Annual gives "yearly", and level
            // 2 with no plan gives "single_month".
            when (planType) {
                SubscriptionPlanType.Annual -> "yearly"
                SubscriptionPlanType.Monthly -> "monthly"
                SubscriptionPlanType.Single, null -> "single_month"
            }
        },
        userRole = if (isRootUser) "root" else if (isAdmin) "admin" else "member",
        includeFromDesktop = component == "point_balance_button" ||
            component == "achievement_plan_button" ||
            component == "management_button",
    )
