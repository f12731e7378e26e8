/*
 * Gathers device and language details for settings from Android Build fields, the app's debuggable
 * flag and the default locale. rememberSettingsDeviceInfo reads LocalContext, so it must be called
 * during composition.
 */
package com.elroren.feature.settings

import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

@Composable
fun rememberSettingsDeviceInfo(): SettingsDeviceInfo =
    SettingsDeviceInfo(
        modelName = deviceModelName(),
        osName = "Android",
        osVersion = Build.VERSION.RELEASE,
        isDebugBuild = (LocalContext.current.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
    )

fun settingsAppLanguageName(): String =
    settingsAppLanguageDisplayName(
        languageTag = settingsAndroidLanguageTag(Locale.getDefault()),
    )

fun settingsAndroidLanguageTag(locale: Locale): String {
    val language = locale.language
    // zh_TW and zh_HK map to zh-Hant, while zh_CN or bare zh map to zh-Hans. Other locales keep
    // only the language code, so en_US gives en.
    return when (language) {
        "zh" -> when (locale.country) {
            "TW", "HK" -> "zh-Hant"
            else -> "zh-Hans"
        }
        else -> language
    }
}

private fun deviceModelName(): String {
    // A blank BRAND falls back to MANUFACTURER. Only the first character is capitalized, so
    // "samsung" becomes "Samsung".
    val brand = Build.BRAND.ifBlank { Build.MANUFACTURER }
    return brand.replaceFirstChar { char ->
        if (char.isLowerCase()) {
            char.titlecase(Locale.getDefault())
        } else {
            char.toString()
        }
    }
}
