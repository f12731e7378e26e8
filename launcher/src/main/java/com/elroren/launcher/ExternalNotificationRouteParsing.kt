/*
 * Turns a notification open URL into a route, returning Unsupported for anything it cannot read.
 * It accepts a custom-scheme URL, whose authority becomes the first path segment, or an HTTPS link
 * on the short-link host. An optional schemeParams value holding only a path key overrides that
 * path. Only insite-notification or insite-notification/detail/<id> resolve to a route.
 */
@file:JvmName("ExternalNotificationRouteKt")

package com.elroren.launcher

private const val CUSTOM_SCHEME = "coze-space"
private const val HTTPS_SCHEME = "https"
private const val SHORT_LINK_HOST = "shortlink.example"
private const val SCHEME_PARAMS_KEY = "schemeParams"

private val NOTIFICATION_SCHEME_PARAMETER_NAMES: Set<String> = setOf("path")

internal fun parseExternalNotificationRoute(openUrl: String?): ExternalNotificationRoute {
    val trimmedOpenUrl = openUrl?.trim()?.takeIf { value -> value.isNotEmpty() }
        ?: return ExternalNotificationRoute.Unsupported
    val url = trimmedOpenUrl.toExternalOpenUrl() ?: return ExternalNotificationRoute.Unsupported
    val normalizedOpenUrl = when {
        // Authorities containing @ or a port separator are refused; e.g. authority
        // insite-notification with path /detail/7 normalizes to /insite-notification/detail/7.
        url.scheme == CUSTOM_SCHEME &&
            !url.authority.contains('@') &&
            !url.authority.contains(':') -> {
            "/${url.authority}${url.rawPath}"
        }
        url.scheme == HTTPS_SCHEME &&
            url.authority.equals(SHORT_LINK_HOST, ignoreCase = true) -> {
            url.rawPath
        }
        else -> return ExternalNotificationRoute.Unsupported
    }
    val schemeParameters = url.rawQuery
        .toExternalOpenUrlQueryParameters()
        ?: return ExternalNotificationRoute.Unsupported
    // A schemeParams value that is present but unreadable fails the parse instead of falling back
    // to the URL path.
    val parameters = if (SCHEME_PARAMS_KEY in schemeParameters) {
        schemeParameters[SCHEME_PARAMS_KEY]?.toExternalOpenUrlSchemeParameters()
            ?: return ExternalNotificationRoute.Unsupported
    } else {
        null
    }
    if (parameters?.values?.keys?.any { key ->
            key !in NOTIFICATION_SCHEME_PARAMETER_NAMES
        } == true) {
        return ExternalNotificationRoute.Unsupported
    }
    // Blank segments are dropped, so //insite-notification/ still resolves to the list.
    val segments = (parameters?.path ?: normalizedOpenUrl).substringBefore('?')
        .substringBefore('#')
        .trim('/')
        .split('/')
        .filter(String::isNotBlank)
    return when {
        segments == listOf("insite-notification") -> ExternalNotificationRoute.List
        segments.size == 3 && segments[0] == "insite-notification" && segments[1] == "detail" -> {
            // A notice id that fails to decode or decodes blank gives Unsupported.
            val noticeId = segments[2].decodeExternalOpenUrlComponent()
                ?.takeIf(String::isNotBlank)
                ?: return ExternalNotificationRoute.Unsupported
            ExternalNotificationRoute.Detail(noticeId)
        }
        else -> ExternalNotificationRoute.Unsupported
    }
}
