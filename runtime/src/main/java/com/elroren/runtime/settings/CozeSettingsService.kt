/*
 * Suspending reads and writes of CozeAppSettings, plus opening a system settings screen picked by
 * target.
 */
package com.elroren.runtime.settings

public interface CozeSettingsService {
    public suspend fun appSettings(): CozeAppSettings

    public suspend fun updateAppSettings(settings: CozeAppSettings)

    public suspend fun openSystemSettings(target: CozeSystemSettingsTarget)
}
