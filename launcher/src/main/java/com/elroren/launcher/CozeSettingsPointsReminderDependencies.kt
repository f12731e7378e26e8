package com.elroren.launcher

import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.feature.settings.SettingsPointsReminderDependencies
import com.elroren.feature.settings.SettingsPointsReminderType
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel

/**
 * The settings page's points reminder reads from the points repository and keeps the signature of
 * the last reminder read in the runtime key-value store, one entry per account scope and reminder
 * type. Failures are logged.
 */
internal fun settingsPointsReminderDependencies(
    runtime: CozeRuntimeDepend,
    repository: PointsV35Repository,
): SettingsPointsReminderDependencies = SettingsPointsReminderDependencies(
    repository = repository,
    loadReadSignature = { scopeKey, type ->
        runCatching { runtime.kv.getString(settingsPointsReminderReadKey(scopeKey, type)) }
    },
    persistReadSignature = { scopeKey, type, signature ->
        runCatching { runtime.kv.putString(settingsPointsReminderReadKey(scopeKey, type), signature) }
    },
    onFailure = { stage, error ->
        runtime.logger.log(
            level = CozeLogLevel.Warn,
            tag = "SettingsPointsReminder",
            message = "Points reminder $stage failed",
            throwable = error,
        )
    },
)

private fun settingsPointsReminderReadKey(scopeKey: String, type: SettingsPointsReminderType): String =
    "settings_points_reminder_read:${type.wireValue}:$scopeKey"
