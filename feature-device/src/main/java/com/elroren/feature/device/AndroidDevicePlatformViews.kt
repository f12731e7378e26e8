/*
 * Composable helpers give device screens clipboard read and write lambdas and HTML documents for a
 * VNC viewer and a mobile stream player. The documents are built from bundled asset scripts. Each
 * result is remembered against its inputs so recomposition reuses it. A failed or blank asset read
 * yields a null document.
 */
package com.elroren.feature.device

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.elroren.domain.device.MobileStreamConfig
import com.elroren.web.document.WebHtmlDocument

@Composable
internal fun rememberComputerClipboardTextReader(): () -> String {
    val context = LocalContext.current
    return remember(context) {
        {
            // Returns "" when there is no clipboard service, no clip or zero items. Only the first
            // item is read, coerced to text.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val item = clipboard
                ?.primaryClip
                ?.takeIf { it.itemCount > 0 }
                ?.getItemAt(0)
            item?.coerceToText(context)?.toString().orEmpty()
        }
    }
}

@Composable
internal fun rememberComputerClipboardTextWriter(): (String) -> Boolean {
    val context = LocalContext.current
    return remember(context) {
        { value ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Returns false only when the clipboard service is missing. Otherwise it writes a
            // plain-text clip and returns true.
            if (clipboard == null) {
                false
            } else {
                clipboard.setPrimaryClip(ClipData.newPlainText("远端剪贴板", value))
                true
            }
        }
    }
}

@Composable
internal fun rememberComputerVncDocument(
    linkUrl: String,
    viewOnly: Boolean,
    autoScale: Boolean,
): WebHtmlDocument? {
    val context = LocalContext.current
    // Reads the script once per context. Any exception, such as a missing asset, becomes null
    // instead of throwing.
    val noVncSource = remember(context) {
        runCatching {
            context.assets.open(NoVncAssetPath).bufferedReader().use { it.readText() }
        }.getOrNull()
    }
    // Rebuilt when any argument or the script changes. A null or blank script returns null, which
    // callers must handle.
    return remember(linkUrl, viewOnly, autoScale, noVncSource) {
        noVncSource
            ?.takeIf(String::isNotBlank)
            ?.let { source ->
                buildComputerVncDocument(linkUrl, viewOnly, autoScale, source)
            }
    }
}

@Composable
internal fun rememberMobileRealtimePlayerDocument(
    config: MobileStreamConfig,
    name: String,
): WebHtmlDocument? {
    val context = LocalContext.current
    // Uses the same read-once, null-on-failure pattern as the noVNC script.
    val playerSource = remember(context) {
        runCatching {
            context.assets.open(MobilePlayerSdkAssetPath).bufferedReader().use { it.readText() }
        }.getOrNull()
    }
    return remember(name, config, playerSource) {
        playerSource
            ?.takeIf(String::isNotBlank)
            ?.let { source ->
                WebHtmlDocument(
                    html = buildMobileRealtimePlayerHtml(name, config, source),
                )
            }
    }
}

/**
 * Both paths are relative to the app's assets folder.
 */
private const val MobilePlayerSdkAssetPath = "coze-mobile/index.umd.min.js"
private const val NoVncAssetPath = "coze-novnc/rfb.min.js"
