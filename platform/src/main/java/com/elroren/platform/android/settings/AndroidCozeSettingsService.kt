/*
 * Stores the app's language, region and appearance choices in a private SharedPreferences file,
 * and opens Android system settings screens. appSettings reads each key with a default, so a fresh
 * install yields empty language and region, system appearance turned on, and
 * CozeAppearance.System. updateAppSettings writes all four keys in one asynchronous apply.
 * openSystemSettings turns a target into an intent and retries with the app details screen when
 * the first launch throws.
 */
package com.elroren.platform.android.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.elroren.runtime.settings.CozeAppSettings
import com.elroren.runtime.settings.CozeAppearance
import com.elroren.runtime.settings.CozeSettingsService
import com.elroren.runtime.settings.CozeSystemSettingsTarget

class AndroidCozeSettingsService(
    context: Context,
    name: String = DEFAULT_NAME
) : CozeSettingsService {
    private val appContext = context.applicationContext
    /**
     * Instances built with the same name read and write the same stored values.
     */
    private val preferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    override suspend fun appSettings(): CozeAppSettings =
        CozeAppSettings(
            languageTag = preferences.getString(KEY_LANGUAGE_TAG, "") ?: "",
            regionCode = preferences.getString(KEY_REGION_CODE, "") ?: "",
            useSystemAppearance = preferences.getBoolean(KEY_USE_SYSTEM_APPEARANCE, true),
            appearance = preferences.getString(KEY_APPEARANCE, CozeAppearance.System.name)
                ?.let { value -> CozeAppearance.entries.firstOrNull { it.name == value } }
                ?: CozeAppearance.System
        )

    override suspend fun updateAppSettings(settings: CozeAppSettings) {
        preferences.edit()
            .putString(KEY_LANGUAGE_TAG, settings.languageTag)
            .putString(KEY_REGION_CODE, settings.regionCode)
            .putBoolean(KEY_USE_SYSTEM_APPEARANCE, settings.useSystemAppearance)
            .putString(KEY_APPEARANCE, settings.appearance.name)
            .apply()
    }

    override suspend fun openSystemSettings(target: CozeSystemSettingsTarget) {
        val intent = when (target) {
            // App and Permission both open the per-app details screen, which is addressed by a
            // package URI.
            CozeSystemSettingsTarget.App -> appDetailsIntent()
            CozeSystemSettingsTarget.Notification ->
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, appContext.packageName)
            CozeSystemSettingsTarget.Permission -> appDetailsIntent()
            CozeSystemSettingsTarget.Network -> Intent(Settings.ACTION_WIRELESS_SETTINGS)
        }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Fall back to the app details screen when the requested screen cannot be opened.
        runCatching { appContext.startActivity(intent) }
            .onFailure { appContext.startActivity(appDetailsIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    private fun appDetailsIntent(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", appContext.packageName, null))

    private companion object {
        const val DEFAULT_NAME = "coze_runtime_settings"
        const val KEY_LANGUAGE_TAG = "language_tag"
        const val KEY_REGION_CODE = "region_code"
        const val KEY_USE_SYSTEM_APPEARANCE = "use_system_appearance"
        const val KEY_APPEARANCE = "appearance"
    }
}
