/*
 * Lists the commerce platforms and gates features by platform. Cancellation is only on Android and
 * the seat selector only on iOS, while single-month team plans and redeem codes are everywhere
 * except iOS.
 */
package com.elroren.feature.settings

enum class SettingsCommercePlatform {
    Android,
    Ios,
    Ohos,
}

internal fun SettingsCommercePlatform.supportsSubscriptionCancellation(): Boolean =
    this == SettingsCommercePlatform.Android

internal fun SettingsCommercePlatform.supportsTeamSeatSelector(): Boolean =
    this == SettingsCommercePlatform.Ios

internal fun SettingsCommercePlatform.supportsTeamSingleMonthPlan(): Boolean =
    this != SettingsCommercePlatform.Ios

internal fun SettingsCommercePlatform.supportsRedeemCodeEntry(): Boolean =
    this != SettingsCommercePlatform.Ios
