/*
 * Bundles optional host callbacks for clipboard, sharing, opening links, files and media, in-app
 * video, album saves, file picking and reading images or bytes, and hands them to Compose UI
 * through a composition local.
 */
package com.elroren.ui.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Every action defaults to null, so callers must check before invoking; most are suspend functions
 * and need a coroutine.
 */
data class CozePlatformHostActions(
    val setClipboardText: ((String) -> Unit)? = null,
    val shareText: (suspend (String) -> Unit)? = null,
    val openExternalUrl: (suspend (String) -> Unit)? = null,
    val openFile: (suspend (url: String, type: String) -> Unit)? = null,
    val openMedia: (suspend (url: String, kind: String) -> Unit)? = null,
    val openInAppVideo: ((CozeInAppVideoRequest) -> Unit)? = null,
    val closeInAppVideo: (() -> Unit)? = null,
    val saveImageToAlbum: (suspend (url: String) -> Boolean)? = null,
    val saveVideoToAlbum: (suspend (url: String, mimeType: String) -> Boolean)? = null,
    val pickFiles: (suspend (accept: String, multiple: Boolean) -> String)? = null,
    val capturePhoto: (suspend () -> String)? = null,
    val readImageBase64: (suspend (uri: String, maxEdge: Int) -> String)? = null,
    val readFileBytes: (suspend (uri: String) -> ByteArray)? = null,
)

/**
 * Without a provider, readers get the all-null default; replacing the provided instance recomposes
 * the whole content under the provider.
 */
val LocalCozePlatformHostActions: ProvidableCompositionLocal<CozePlatformHostActions> =
    staticCompositionLocalOf { CozePlatformHostActions() }
