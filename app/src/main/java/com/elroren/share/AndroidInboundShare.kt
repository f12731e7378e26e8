/*
 * Turns an incoming Android share or view intent into a payload of trimmed text and stream URIs
 * for a given action. The intent is first checked for a supported action. URIs then come from the
 * action-specific extra or data, plus every clip data item, with repeats removed. A payload with
 * blank text and no URIs is returned as null.
 */
package com.elroren.share

import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri

fun Intent.toAndroidInboundSharePayload(action: AndroidInboundShareAction): AndroidInboundSharePayload? {
    if (!isAndroidInboundShareIntent()) {
        return null
    }

    val textParts = mutableListOf<String>()
    val uris = sharedStreamUris()

    getStringExtra(Intent.EXTRA_TEXT)
        ?.trim()
        ?.takeIf(String::isNotEmpty)
        ?.let(textParts::add)

    return AndroidInboundSharePayload(
        action = action,
        text = textParts.joinToString(separator = "\n\n"),
        uris = uris,
    ).takeIf { !it.isEmpty }
}

fun Intent.isAndroidInboundShareIntent(): Boolean {
    return isSupportedAndroidInboundShareIntent(
        action = action,
        dataScheme = data?.scheme,
        clipDataSchemes = uriSchemes(clipData),
    )
}

fun isSupportedAndroidInboundShareIntent(
    action: String?,
    dataScheme: String?,
    clipDataSchemes: List<String> = emptyList(),
): Boolean {
    return when {
        // Send actions pass without any scheme check. VIEW passes only when its data or a clip
        // item uses the content scheme, so a file or http VIEW is rejected.
        action in setOf(Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE) -> true
        action == Intent.ACTION_VIEW -> {
            dataScheme == ContentResolver.SCHEME_CONTENT ||
                ContentResolver.SCHEME_CONTENT in clipDataSchemes
        }
        else -> false
    }
}

private fun Intent.sharedStreamUris(): List<Uri> {
    val uris = mutableListOf<Uri>()

    when (action) {
        Intent.ACTION_SEND -> {
            getSharedStreamUri()?.let(uris::add)
        }

        Intent.ACTION_SEND_MULTIPLE -> {
            getSharedStreamUris()?.let(uris::addAll)
        }

        Intent.ACTION_VIEW -> {
            data?.let(uris::add)
        }
    }

    // Clip items are appended for every action, so a SEND stream that also appears in clip data is
    // listed twice until distinct() drops the repeat, keeping first-seen order.
    clipData?.let { clip ->
        clip.appendUrisTo(uris)
    }
    return uris.distinct()
}

private fun Intent.getSharedStreamUri(): Uri? {
    @Suppress("DEPRECATION")
    return getParcelableExtra(Intent.EXTRA_STREAM)
}

private fun Intent.getSharedStreamUris(): ArrayList<Uri>? {
    @Suppress("DEPRECATION")
    return getParcelableArrayListExtra(Intent.EXTRA_STREAM)
}

private fun ClipData.appendUrisTo(target: MutableList<Uri>) {
    for (index in 0 until itemCount) {
        // Items holding only text or an intent have no URI and are skipped.
        val itemUri = getItemAt(index)?.uri ?: continue
        target += itemUri
    }
}

private fun uriSchemes(clipData: ClipData?): List<String> {
    if (clipData == null) return emptyList()
    val schemes = mutableListOf<String>()
    for (index in 0 until clipData.itemCount) {
        val scheme = clipData.getItemAt(index)?.uri?.scheme ?: continue
        schemes += scheme
    }
    return schemes
}
