/*
 * Turns an external open URL into telemetry, without letting reporting affect navigation. The
 * factory builds a reporter from the runtime's key-value store, its tracker and a lambda that
 * reads the current route path on demand. The launch helper runs `report` in a coroutine on the
 * given scope. Two pure builders share the same target-path and `from` rules: one returns
 * product-tracking properties, or null when the URL or query cannot be parsed; the other always
 * returns a typed technical event.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.stability.CozeSlardarReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

const val APP_OPEN_EVENT = "app_open"
const val PUSH_PARAMS_EVENT = "PUSH_PARAMS"
const val EXTERNAL_OPEN_FAILURE_MESSAGE = "Error occurred"

internal fun createExternalOpenTechnicalReporter(
    runtime: CozeRuntimeDepend,
    routeState: CozeProductTrackingRouteState,
    slardar: CozeSlardarReporter,
): ExternalOpenTechnicalReporter = ExternalOpenTechnicalReporter(
    store = runtime.kv,
    slardar = slardar,
    tracker = runtime.tracker,
    currentPath = { routeState.current().path },
)

internal fun launchExternalOpenTechnicalReport(
    scope: CoroutineScope,
    reporter: ExternalOpenTechnicalReporter?,
    openUrl: String,
    route: String,
    nativeMessageId: String?,
) {
    // A null reporter turns reporting off, and nothing is launched.
    if (reporter == null) return
    scope.launch {
        try {
            reporter.report(
                openUrl = openUrl,
                route = route,
                nativeMessageId = nativeMessageId,
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the scope can still stop this coroutine; every other
            // throwable is dropped.
            throw error
        } catch (_: Throwable) {
            // 技术遥测不能反过来影响真实跳转和页面展示。
        }
    }
}

internal fun externalOpenProductTrackingProperties(
    openUrl: String,
    route: String,
    currentPath: String,
    nativeMessageId: String?,
    launchType: ExternalOpenLaunchType,
): Map<String, String>? {
    // Both the URL and its query must parse, otherwise no tracking properties are produced at all.
    val url = openUrl.toExternalOpenUrl() ?: return null
    val params = url.rawQuery.toExternalOpenUrlQueryParameters() ?: return null
    val targetPath = when (url.scheme) {
        "coze-space" -> {
            val authority = url.authority
            val normalizedPath = if (authority.isBlank()) {
                url.rawPath
            } else {
                "/$authority${url.rawPath}"
            }
            normalizedPath.ifBlank { "/" }
        }

        else -> url.rawPath.ifBlank { "/" }
    }
    val shareId = params["share_id"].orEmpty()
    // A message_id query parameter takes priority over the native message id.
    val messageId = params["message_id"].orEmpty().ifBlank { nativeMessageId.orEmpty() }
    // Checks run in order: the share-product page comes first, and any share_id means
    // share_recall_page; without a share_id, event_id comes next, then the root path, then a
    // native message id.
    val from = when {
        targetPath == "/share-product" -> "file_share_page"
        shareId.isBlank() -> {
            val eventId = params["event_id"]
            when {
                !eventId.isNullOrBlank() -> "content_share_recall"
                targetPath == "/" -> "downloadpage"
                !nativeMessageId.isNullOrBlank() -> "push"
                else -> "share_recall_page"
            }
        }

        else -> "share_recall_page"
    }
    return buildMap {
        put("launch_type", launchType.wireValue)
        put(
            "path",
            currentPath.takeUnless { it.isBlank() } ?: legacyPageTrackingPath(route),
        )
        put("from", from)
        put("share_id", shareId)
        put("schema", openUrl)
        // The key is left out, not set to empty, when neither source has a message id.
        messageId.takeUnless { it.isBlank() }?.let { put("message_id", it) }
    }
}

private fun legacyPageTrackingPath(route: String): String {
    val context = CozeProductionRouteHistory(route, "").toTrackingRouteContext()
    return context.path
}

internal fun externalOpenTechnicalEvent(
    openUrl: String,
    route: String,
    nativeMessageId: String?,
    launchType: ExternalOpenLaunchType,
): ExternalOpenTechnicalEvent {
    val sanitizedUrl = openUrl.toExternalOpenUrl()
    // Unlike the tracking map, a parse failure here only gives empty params, so an event is still
    // built.
    val params = sanitizedUrl?.rawQuery.toExternalOpenUrlQueryParameters().orEmpty()
    val targetPath = sanitizedUrl?.let { url ->
        when (url.scheme) {
            "coze-space" -> {
                val authority = url.authority
                val normalizedPath = if (authority.isBlank()) {
                    url.rawPath
                } else {
                    "/$authority${url.rawPath}"
                }
                normalizedPath.ifBlank { "/" }
            }

            else -> url.rawPath.ifBlank { "/" }
        }
    } ?: "/${route.substringBefore('?').trimStart('/')}"
    val shareId = params["share_id"].orEmpty()
    val eventId = params["event_id"].orEmpty()
    return ExternalOpenTechnicalEvent(
        launchType = launchType,
        from = when {
            targetPath == "/share-product" -> "file_share_page"
            shareId.isBlank() -> when {
                eventId.isNotBlank() -> "content_share_recall"
                targetPath == "/" -> "downloadpage"
                !nativeMessageId.isNullOrBlank() -> "push"
                else -> "share_recall_page"
            }

            else -> "share_recall_page"
        },
        routeKind = externalOpenRouteKind(targetPath),
        schemeKind = when (sanitizedUrl?.scheme) {
            "coze-space" -> "custom"
            "https" -> "https"
            // A null scheme happens only when the URL failed to parse.
            null -> "invalid"
            else -> "other"
        },
        hasShareId = shareId.isNotBlank(),
        hasMessageId = !nativeMessageId.isNullOrBlank() || !params["message_id"].isNullOrBlank(),
    )
}

private fun externalOpenRouteKind(path: String): String = when {
    path == "/" || path == "/home" -> "home"
    path == "/share-product" -> "share_product"
    // This must stay after the "/share-product" check, because that path also starts with
    // "/share".
    path.startsWith("/share") -> "share"
    path.startsWith("/task") -> "task"
    path.startsWith("/article") -> "article"
    else -> "other"
}
