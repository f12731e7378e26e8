/*
 * Groups launch values; the defaults leave both flags false, the detail source null and from set
 * to SettingsPage's value.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditBalanceSource

internal data class PointsUsageLaunchParams(
    val isPointsModalOpen: Boolean = false,
    val initialDetailSource: CreditBalanceSource? = null,
    val initialUsageTab: Boolean = false,
    val from: String = PointsSubscriptionFrom.SettingsPage.value,
)
