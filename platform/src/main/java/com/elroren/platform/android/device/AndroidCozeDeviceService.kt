/*
 * Supplies device, app and network facts and reads or writes the clipboard through Android system
 * services. Each call looks up its system service from the stored application context, so nothing
 * is cached between calls. deviceInfo turns failures of the analytics IDs and the channel provider
 * into empty strings rather than throwing.
 */
package com.elroren.platform.android.device

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.core.content.pm.PackageInfoCompat

import com.bytedance.applog.AppLog
import com.elroren.runtime.device.CozeDeviceInfo
import com.elroren.runtime.device.CozeDeviceService
import com.elroren.runtime.device.CozeNetworkState
import com.elroren.runtime.device.CozeNetworkType
import com.elroren.runtime.device.CozePlatform

class AndroidCozeDeviceService(
    context: Context,
    private val appChannelProvider: () -> String = { "" },
) : CozeDeviceService {
    // Only the application context is kept, so a passed Activity is not retained here.
    private val appContext = context.applicationContext

    override suspend fun deviceInfo(): CozeDeviceInfo =
        CozeDeviceInfo(
            platform = CozePlatform.Android,
            deviceId = runCatching { AppLog.getDid().orEmpty() }.getOrDefault(""),
            installId = runCatching { AppLog.getIid().orEmpty() }.getOrDefault(""),
            appVersionName = appVersionName(),
            appVersionCode = appVersionCode(),
            appChannel = runCatching { appChannelProvider() }.getOrDefault(""),
            model = listOf(Build.MANUFACTURER, Build.MODEL).filter(String::isNotBlank).joinToString(" "),
            osVersion = Build.VERSION.RELEASE.orEmpty(),
        )

    override suspend fun networkState(): CozeNetworkState {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return CozeNetworkState(
            isConnected = false,
            type = CozeNetworkType.None,
        )
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return CozeNetworkState(
                isConnected = false,
                type = CozeNetworkType.None,
            )

        // Connected requires both INTERNET and VALIDATED, so an unvalidated network reports false
        // while its type is still filled in.
        return CozeNetworkState(
            isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
            type = capabilities.toCozeNetworkType(),
        )
    }

    override suspend fun clipboardText(): String? {
        val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first item is read; coerceToText turns non-text items into text, and no clip or
        // an empty clip yields null.
        return clipboardManager.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.coerceToText(appContext)
            ?.toString()
    }

    override suspend fun clipboardRevision(): Long? {
        val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val description = clipboardManager.primaryClipDescription ?: return null
        // The clip description's timestamp serves as the revision; with no primary clip this
        // returns null.
        return description.timestamp
    }

    override suspend fun setClipboardText(text: String) {
        val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(CLIPBOARD_LABEL, text))
    }

    private fun appVersionName(): String = packageInfo().versionName.orEmpty()

    // getLongVersionCode merges the major and base version codes into one Long, so base code 42
    // with major 0 gives "42".
    private fun appVersionCode(): String = packageInfo().let(PackageInfoCompat::getLongVersionCode).toString()

    // Queried afresh with flags 0 on every call, so deviceInfo asks the package manager twice.
    private fun packageInfo(): PackageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)

    private fun NetworkCapabilities.toCozeNetworkType(): CozeNetworkType =
        when {
            // Transports are tested in this order, so a network reporting both Wi-Fi and cellular
            // maps to Wifi.
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> CozeNetworkType.Wifi
            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> CozeNetworkType.Cellular
            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> CozeNetworkType.Ethernet
            else -> CozeNetworkType.Unknown
        }

    private companion object {
        const val CLIPBOARD_LABEL = "Coze"
    }
}
