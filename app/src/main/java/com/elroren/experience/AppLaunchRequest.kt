/*
 * Captures an inbound Intent as an immutable snapshot, decides how well its view route is handled
 * by each engine, and rebuilds that input as an Intent for MainActivity or as an ionic launch
 * request. from() keeps the action, data, type, categories and clip data, a Bundle copy of the
 * extras, and only the URI-grant and clear-task bits of the flags, tagging the snapshot with a
 * request id. copyInputTo replays the snapshot onto any target Intent and adds the clear-top,
 * single-top and new-task flags on every call. unsupportedRoute reads the route support and route
 * key fixed at capture time.
 */
package com.elroren.experience

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.elroren.MainActivity
import com.elroren.isCozeExternalOpenUrl
import com.elroren.resolveKmpExternalRoute
import com.elroren.runtime.ionic.CozeIonicLaunchRequest
import com.elroren.runtime.ionic.CozeIonicSurface
import java.util.UUID

/**
 * Built only through the companion's from(), so every field comes from a captured Intent;
 * requestId is kept by withResolvedZlinkScheme.
 */
internal class AppLaunchRequest private constructor(
    private val action: String?,
    private val data: Uri?,
    private val type: String?,
    private val categories: Set<String>,
    private val clipData: ClipData?,
    private val extras: Bundle?,
    private val uriGrantFlags: Int,
    private val taskResetFlags: Int,
    private val routeSupport: ExternalAppRouteSupport,
    private val routeKey: String,
    val requestId: String,
) {
    val launchUri: Uri?
        get() = data

    val opensEmbeddedHistory: Boolean
        get() = extras?.getBoolean(EXTRA_OPEN_EMBEDDED_HISTORY, false) ?: false

    /**
     * A null action also counts as external input, because null differs from ACTION_MAIN.
     */
    val hasExternalInput: Boolean
        get() = action != Intent.ACTION_MAIN || data != null || clipData != null

    /**
     * With includeExternalUrl false, a VIEW intent is turned into MAIN and its data is cleared,
     * but the extras, flags and any mirrored clip data set by copyInputTo stay.
     */
    fun toKmpIntent(context: Context, includeExternalUrl: Boolean = true): Intent {
        return baseIntent()
            .setClass(context, MainActivity::class.java)
            .putExtra(EXTRA_REQUEST_ID, requestId)
            .also { intent ->
                if (!includeExternalUrl && intent.action == Intent.ACTION_VIEW) {
                    intent.action = Intent.ACTION_MAIN
                    intent.data = null
                }
            }
    }

    fun toIonicRequest(surface: CozeIonicSurface): CozeIonicLaunchRequest {
        return CozeIonicLaunchRequest(
            surface = surface,
            startRoute = ionicStartRoute(),
            requestId = requestId
        )
    }

    fun copyExternalInputTo(target: Intent) {
        copyInputTo(target)
    }

    /**
     * Replaces all captured input with a fresh VIEW intent for the given scheme; only requestId
     * carries over, so the original extras, flags and clip data are dropped.
     */
    fun withResolvedZlinkScheme(scheme: String): AppLaunchRequest {
        return from(Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).putExtra("coze.zlink.resolved", true), requestId)
    }

    fun ionicStartRoute(): String {
        return ionicStartRoute(data?.host, data?.path)
    }

    /**
     * Returns the route key when the given engine cannot serve the route. IONIC_ONLY yields null
     * only for IONIC, and UNSUPPORTED always yields the key, which may be empty when there was no
     * data.
     */
    fun unsupportedRoute(engine: AppEngine): String? {
        return when (routeSupport) {
            ExternalAppRouteSupport.NOT_OWNED,
            ExternalAppRouteSupport.SUPPORTED_BOTH,
                -> null

            ExternalAppRouteSupport.IONIC_ONLY -> routeKey.takeUnless { engine == AppEngine.IONIC }
            ExternalAppRouteSupport.UNSUPPORTED -> routeKey
        }
    }

    private fun baseIntent(): Intent {
        return Intent(action).also(::copyInputTo)
    }

    private fun copyInputTo(target: Intent) {
        target.action = action
        target.setDataAndType(data, type)
        // Existing clip data wins; otherwise a content view URI is mirrored as raw-URI clip data,
        // and hasClipData is false because this branch runs only when clipData is null.
        target.clipData = clipData ?: data
            ?.takeIf { shouldMirrorContentViewUriToClipData(action, it.scheme, hasClipData = false) }
            ?.let { ClipData.newRawUri(EXTERNAL_SHARE_CLIP_LABEL, it) }
        categories.forEach(target::addCategory)
        extras?.let(target::putExtras)
        // Only the clear-task and read/write grant bits captured from the source come back, plus
        // the root-reuse flags on every call.
        target.addFlags(
            taskResetFlags or
                uriGrantFlags or
                ROOT_REUSE_FLAGS,
        )
    }

    companion object {
        fun from(source: Intent): AppLaunchRequest {
            return from(source, UUID.randomUUID().toString())
        }

        const val EXTRA_REQUEST_ID: String = "coze.launch_request_id"
        private const val EXTRA_OPEN_EMBEDDED_HISTORY: String = "coze.open_embedded_history"
        private const val EXTERNAL_SHARE_CLIP_LABEL: String = "coze-inbound-share"
        private const val ROOT_REUSE_FLAGS: Int =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
        private const val URI_GRANT_FLAGS: Int =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION

        private fun from(source: Intent, requestId: String): AppLaunchRequest {
            val data = source.data
            val type = source.type
            // Feeds the classification below: any recognised external route marks the request as
            // supported by both engines.
            val hasKmpRoute = source.isCozeExternalOpenUrl() || source.resolveKmpExternalRoute() != null
            return AppLaunchRequest(
                action = source.action,
                data = data,
                type = type,
                categories = source.categories.orEmpty().toSet(),
                clipData = source.clipData,
                extras = source.extras?.let(::Bundle),
                uriGrantFlags = source.flags and URI_GRANT_FLAGS,
                taskResetFlags = source.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK,
                routeSupport = externalAppRouteSupport(
                    action = source.action,
                    scheme = data?.scheme,
                    host = data?.host,
                    path = data?.path,
                    hasKmpRoute = hasKmpRoute,
                ),
                routeKey = when {
                    // The key is the host when it is non-blank, or else the first path segment;
                    // for example, a host-less URI with path /chat/1 gives "chat".
                    data == null -> ""
                    !data.host.isNullOrBlank() -> data.host.orEmpty()
                    else -> data.pathSegments.firstOrNull().orEmpty()
                },
                requestId = requestId,
            )
        }
    }
}

/**
 * A host of "session-list" or a path of exactly "/session-list" opens the session list; anything
 * else, including missing data, falls back to "/home".
 */
internal fun ionicStartRoute(dataHost: String?, dataPath: String?): String {
    return if (dataHost == "session-list" || dataPath == "/session-list") {
        "/session-list"
    } else {
        "/home"
    }
}

/**
 * Checks run in order: non-VIEW actions are NOT_OWNED, known routes are SUPPORTED_BOTH, the auth
 * callback is NOT_OWNED, and the remaining coze-space scheme and the two listed hosts are
 * UNSUPPORTED. IONIC_ONLY is never returned here.
 */
internal fun externalAppRouteSupport(
    action: String?,
    scheme: String?,
    host: String?,
    path: String?,
    hasKmpRoute: Boolean,
): ExternalAppRouteSupport {
    if (action != Intent.ACTION_VIEW) return ExternalAppRouteSupport.NOT_OWNED

    if (hasKmpRoute) {
        return ExternalAppRouteSupport.SUPPORTED_BOTH
    }

    // The scheme is compared ignoring case, while host and path must match exactly; a null scheme
    // gives false.
    val cozePhoneAuthCallback = scheme.equals("coze-space", ignoreCase = true) &&
        host == "auth" &&
        path == "/callback"

    return when {
        cozePhoneAuthCallback -> ExternalAppRouteSupport.NOT_OWNED
        scheme.equals("coze-space", ignoreCase = true) -> ExternalAppRouteSupport.UNSUPPORTED
        host.equals("share.deeplink.example", ignoreCase = true) -> ExternalAppRouteSupport.UNSUPPORTED
        host.equals("www.webapp.example", ignoreCase = true) -> ExternalAppRouteSupport.UNSUPPORTED
        else -> ExternalAppRouteSupport.NOT_OWNED
    }
}

/**
 * The scheme must be exactly "content", case-sensitive, and any existing clip data blocks
 * mirroring.
 */
internal fun shouldMirrorContentViewUriToClipData(
    action: String?,
    dataScheme: String?,
    hasClipData: Boolean,
): Boolean {
    return !hasClipData &&
        action == Intent.ACTION_VIEW &&
        dataScheme == "content"
}
