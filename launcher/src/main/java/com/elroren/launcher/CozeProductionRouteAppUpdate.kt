package com.elroren.launcher

import com.elroren.domain.settings.AppUpdate
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadAppUpdate(
    repositories: CozeProductionRepositories,
    sourceVersion: String,
    runtime: CozeRuntimeDepend,
): Result<AppUpdate?> {
    val deviceInfo = runCatching { runtime.device.deviceInfo() }.getOrNull()
    // Fall back to the version code, then to the built-in default, when the device reports no version name.
    val appVersion = deviceInfo
        ?.appVersionName
        ?.takeUnless(String::isBlank)
        ?: appVersionNameFromCode(
            deviceInfo?.appVersionCode?.takeUnless(String::isBlank) ?: "305020100",
        )
    return refreshProductionAppUpdate(
        repository = repositories.commonSettingsRepository,
        appVersionName = appVersion.ifBlank { appVersionNameFromCode("305020100") },
        appCommitVersion = sourceVersion,
    )
}
