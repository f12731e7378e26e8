/*
 * Carries the loaded reminder state: read signatures, an optional expiring item and the IDs of
 * frozen activity credits.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AcquisitionItem

data class SettingsPointsReminderLoadedData(
    val readSignatures: SettingsPointsReminderReadSignatures,
    val expiringItem: PointsV35AcquisitionItem?,
    val frozenActivityCreditIds: Set<String>,
)
