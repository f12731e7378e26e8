/*
 * Groups the reminder's collaborators; by default there is no repository, loading gives a
 * successful null signature, saving succeeds without storing anything, and failures are ignored.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35Repository
import kotlin.Result

data class SettingsPointsReminderDependencies(
    val repository: PointsV35Repository? = null,
    val loadReadSignature: suspend (String, SettingsPointsReminderType) -> Result<String?> = { _, _ ->
        Result.success(null)
    },
    val persistReadSignature: suspend (
        String,
        SettingsPointsReminderType,
        String,
    ) -> Result<Unit> = { _, _, _ -> Result.success(Unit) },
    val onFailure: (String, Throwable) -> Unit = { _, _ -> },
)
