/*
 * Gives Compose callers a callback that opens this app's page in Android system settings. The
 * lambda is remembered per Context, so recompositions reuse it until the Context changes.
 */
package com.elroren.feature.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun rememberOpenSettingsAppSystemSettings(): () -> Unit {
    val context = LocalContext.current
    return remember(context) {
        {
            openAppSystemSettings(context)
        }
    }
}

private fun openAppSystemSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The "package" URI scheme with the app's own package name selects this app's details
        // page.
        data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
}
