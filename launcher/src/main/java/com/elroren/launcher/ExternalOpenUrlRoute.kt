/*
 * Turns an external open URL into an in-app launcher route by trying parsers in a fixed order: the
 * notification adapter, the custom-scheme listening links, the launch-route parser, then the https
 * share hosts. The first parser that claims the URL decides the result. All parsers share
 * toExternalOpenUrl, a hand-rolled splitter into scheme, authority, raw path and raw query. They
 * also share toExternalOpenUrlQueryParameters, which percent-decodes each pair and rejects the
 * whole query on any malformed escape. The clipboard, content-link, home-query and skill-case
 * helpers reuse the same pieces, and toLauncherRoute and requiresAuthentication read whichever
 * variant was chosen.
 */
package com.elroren.launcher

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull

/**
 * Each variant is one outcome of parseExternalOpenUrlRoute, and toLauncherRoute and
 * requiresAuthentication switch on all four variants.
 */
sealed interface ExternalOpenUrlRoute {
    /**
     * Built only from https share-host links; requiresAuthentication reports false for it.
     */
    data class CozeHost(val route: String) : ExternalOpenUrlRoute
    /**
     * Listening links always set requiresAuthentication to true; other launch routes carry the
     * flag from the launch-route resolution.
     */
    data class Launch(
        val route: String,
        val requiresAuthentication: Boolean,
    ) : ExternalOpenUrlRoute
    /**
     * Wraps whatever the notification adapter returned other than Unsupported.
     */
    data class Notification(val route: ExternalNotificationRoute) : ExternalOpenUrlRoute
    /**
     * Has no launcher route: toLauncherRoute returns null for it.
     */
    data class Unavailable(val feature: ExternalLaunchUnavailableFeature) : ExternalOpenUrlRoute
}

private const val COZE_WEB_HOST = ""

private const val EXTERNAL_LAUNCH_SHORT_LINK_HOST = "launch-link.example"

private const val CUSTOM_SCHEME = "coze-space"

private const val HTTPS_SCHEME = "https"

private const val LOCAL_PAGE_HOST = "coze-mobile-localpage"

private const val PATH_KEY = "path"

private const val SCHEME_PARAMS_KEY = "schemeParams"

private const val HOME_QUERY_KEY = "query"

private const val LISTENING_SOURCE_KEY = "source"

private const val APP_SHORTCUT_SOURCE = "app_shortcut"

private const val LISTENING_NOTIFICATION_SOURCE = "notification"

private const val LISTENING_NOTIFICATION_OWNER_KEY = "owner_account_key"

private const val LISTENING_NOTIFICATION_SESSION_KEY = "session_id"

private const val LISTENING_NOTIFICATION_RECORDING_KEY = "recording_id"

private const val LISTENING_NOTIFICATION_GENERATION_KEY = "generation"

private const val LISTENING_NOTIFICATION_ACTION_KEY = "action"

private const val LISTENING_NOTIFICATION_TOKEN_KEY = "action_token"

/**
 * Compared against the raw, still-encoded query text before any value is checked.
 */
private const val LISTENING_NOTIFICATION_MAX_QUERY_LENGTH = 2_048

private const val ARTICLE_PATH = "article"

private const val TASK_PATH = "task"

private const val SHARE_SESSION_PATH = "share-session"

private const val SHARE_PRODUCT_PATH = "share-product"

private const val SHARE_ARTICLE_PATH = "share-article"

private const val SLIDE_SHARE_PATH = "slide"

private const val SHARE_PATH = "share"

private const val WEB_SHARE_PATH = "web"

private const val SHORT_LINK_PATH = ""

private const val HOME_PATH = "home"

/**
 * The order of this list fixes the order of keys in the rebuilt notification route, and its size
 * is the exact number of pairs the raw query must have.
 */
private val LISTENING_NOTIFICATION_QUERY_KEYS = listOf(
    LISTENING_SOURCE_KEY,
    LISTENING_NOTIFICATION_OWNER_KEY,
    LISTENING_NOTIFICATION_SESSION_KEY,
    LISTENING_NOTIFICATION_RECORDING_KEY,
    LISTENING_NOTIFICATION_GENERATION_KEY,
    LISTENING_NOTIFICATION_ACTION_KEY,
    LISTENING_NOTIFICATION_TOKEN_KEY,
)

/**
 * The only action values accepted in a listening notification link.
 */
private val LISTENING_NOTIFICATION_ACTIONS = setOf("open", "mark", "pause", "resume", "stop")

/**
 * Both paths lead to the same product-share route, with the second path segment used as the task
 * id.
 */
private val PRODUCT_SHARE_PATHS = setOf(SHARE_PRODUCT_PATH, SLIDE_SHARE_PATH)

/**
 * Matched case-insensitively against the whole authority, so a port or userinfo in the URL makes
 * the match fail.
 */
private val COZE_SHARE_HOSTS = setOf("share-web.example", COZE_WEB_HOST)

/**
 * Returns null when no parser claims the URL; a URL is never handled by two parsers.
 */
fun parseExternalOpenUrlRoute(
    openUrl: String?,
    notificationAdapter: ExternalNotificationOpenUrlAdapter = DefaultExternalNotificationOpenUrlAdapter,
): ExternalOpenUrlRoute? {
    // The adapter gets the raw string, which may be null or untrimmed, before any other parsing.
    val notificationRoute = notificationAdapter.routeFor(openUrl)
    if (notificationRoute != ExternalNotificationRoute.Unsupported) {
        return ExternalOpenUrlRoute.Notification(notificationRoute)
    }

    parseExternalListeningRoute(openUrl)?.let { return it }
    // A link that looks like it targets listening but failed strict validation is rejected here
    // rather than falling through to the generic launch parser.
    if (isExternalListeningRouteCandidate(openUrl)) return null

    when (val resolution = parseExternalLaunchRoute(openUrl)) {
        is ExternalLaunchRouteResolution.Route -> return ExternalOpenUrlRoute.Launch(
            route = resolution.route,
            requiresAuthentication = resolution.requiresAuthentication,
        )

        is ExternalLaunchRouteResolution.UnavailableFeature ->
            return ExternalOpenUrlRoute.Unavailable(resolution.feature)

        // Only Unsupported falls through to the share-host parser.
        ExternalLaunchRouteResolution.Unsupported -> Unit
    }

    parseCozeHostRoute(openUrl)?.let { return it }
    return null
}

/**
 * Accepts only four exact shapes of the listening route, and any other query makes it return null.
 */
private fun parseExternalListeningRoute(openUrl: String?): ExternalOpenUrlRoute.Launch? {
    val value = openUrl?.trim()?.takeIf(String::isNotEmpty) ?: return null
    val url = value.toExternalOpenUrl() ?: return null
    // Userinfo and ports are refused, so the authority can safely be read as the first path
    // segment.
    if (url.scheme != CUSTOM_SCHEME || '@' in url.authority || ':' in url.authority) return null
    val routePath = if (url.authority.isBlank()) {
        url.rawPath
    } else {
        "/${url.authority}${url.rawPath}"
    }.trim('/')
    // A malformed percent escape anywhere in the query rejects the link.
    val query = url.rawQuery.toExternalOpenUrlQueryParameters() ?: return null

    val route = when {
        routePath == "listening/voiceprints" && query.isEmpty() ->
            "listening/voiceprints"

        routePath == "listening" && query.isEmpty() ->
            "listening"

        routePath == "listening" && query == mapOf(LISTENING_SOURCE_KEY to APP_SHORTCUT_SOURCE) ->
            "listening?$LISTENING_SOURCE_KEY=$APP_SHORTCUT_SOURCE"

        // The rebuilt query re-encodes every decoded value in the fixed key order, so "~" in a
        // token comes out as "%7E".
        routePath == "listening" &&
            query.isValidListeningNotificationControl(url.rawQuery) ->
            "listening?" + LISTENING_NOTIFICATION_QUERY_KEYS.joinToString("&") { key ->
                "$key=${query.getValue(key).encodeExternalRouteComponent()}"
            }

        else -> return null
    }
    // Every accepted listening route requires sign-in.
    return ExternalOpenUrlRoute.Launch(route = route, requiresAuthentication = true)
}

private fun isExternalListeningRouteCandidate(openUrl: String?): Boolean {
    val value = openUrl?.trim()?.takeIf(String::isNotEmpty) ?: return false
    val url = value.toExternalOpenUrl() ?: return false
    if (url.scheme != CUSTOM_SCHEME) return false
    // For example, "a@listening:80" gives "listening".
    val host = url.authority.substringAfterLast('@').substringBefore(':')
    val firstPathSegment = url.rawPath.trim('/').substringBefore('/')
    return host == "listening" || firstPathSegment == "listening"
}

/**
 * The receiver is the decoded map and rawQuery is the undecoded text. Both are needed because the
 * decoded map hides duplicates.
 */
private fun Map<String, String>.isValidListeningNotificationControl(rawQuery: String?): Boolean {
    if (rawQuery == null || rawQuery.length > LISTENING_NOTIFICATION_MAX_QUERY_LENGTH) {
        return false
    }
    // Duplicate keys keep only their first value when decoded, so a repeated key still leaves
    // seven map keys. Counting raw pieces catches it, for example eight pieces gives false.
    if (rawQuery.split('&').size != LISTENING_NOTIFICATION_QUERY_KEYS.size) return false
    if (keys != LISTENING_NOTIFICATION_QUERY_KEYS.toSet()) return false
    if (this[LISTENING_SOURCE_KEY] != LISTENING_NOTIFICATION_SOURCE) return false
    if (this[LISTENING_NOTIFICATION_ACTION_KEY] !in LISTENING_NOTIFICATION_ACTIONS) return false
    // The owner may be up to 256 characters, while the session and recording ids are capped at
    // 128.
    if (!this[LISTENING_NOTIFICATION_OWNER_KEY].isValidListeningIdentityPart(maxLength = 256)) {
        return false
    }
    if (!this[LISTENING_NOTIFICATION_SESSION_KEY].isValidListeningIdentityPart(maxLength = 128)) {
        return false
    }
    if (!this[LISTENING_NOTIFICATION_RECORDING_KEY].isValidListeningIdentityPart(maxLength = 128)) {
        return false
    }
    val generation = this[LISTENING_NOTIFICATION_GENERATION_KEY] ?: return false
    // Allows from 1 to 19 digits with no leading zero, so "0" passes but "01" fails.
    if (generation.length !in 1..19 || !generation.all { it.isDigit() } ||
        (generation.length > 1 && generation.startsWith('0'))
    ) {
        return false
    }
    // Nineteen digits can exceed Long.MAX_VALUE, for example "9999999999999999999" gives null here
    // and is rejected.
    if (generation.toLongOrNull()?.takeIf { it >= 0 } == null) return false

    val token = this[LISTENING_NOTIFICATION_TOKEN_KEY] ?: return false
    // The token must be 16 to 64 characters, drawn only from letters, digits and - . _ ~.
    return token.length in 16..64 && token.all(Char::isListeningRouteUnreserved)
}

/**
 * Null or blank values fail, as do surrounding whitespace and any control character below space or
 * DEL.
 */
private fun String?.isValidListeningIdentityPart(maxLength: Int): Boolean =
    !isNullOrBlank() &&
        length <= maxLength &&
        this == trim() &&
        all { it >= ' ' && it != '\u007f' }

private fun Char.isListeningRouteUnreserved(): Boolean =
    this in 'a'..'z' ||
        this in 'A'..'Z' ||
        this in '0'..'9' ||
        this == '-' ||
        this == '.' ||
        this == '_' ||
        this == '~'

/**
 * Unavailable maps to null, and callers treat that the same as an unrecognised URL.
 */
fun ExternalOpenUrlRoute.toLauncherRoute(): String? =
    when (this) {
        is ExternalOpenUrlRoute.Launch -> route
        is ExternalOpenUrlRoute.Notification -> when (route) {
            ExternalNotificationRoute.List -> "settings/insite-notification"
            is ExternalNotificationRoute.Detail ->
                "settings/insite-notification/detail/${route.noticeId.encodeExternalRouteComponent()}"

            // parseExternalOpenUrlRoute never wraps Unsupported, so this throws
            // IllegalStateException only for a Notification built some other way.
            ExternalNotificationRoute.Unsupported -> error("Unsupported notification route")
        }

        is ExternalOpenUrlRoute.CozeHost -> route
        is ExternalOpenUrlRoute.Unavailable -> null
    }

/**
 * Notification routes always need sign-in, while share-host and unavailable routes never do.
 */
fun ExternalOpenUrlRoute.requiresAuthentication(): Boolean =
    when (this) {
        is ExternalOpenUrlRoute.Launch -> requiresAuthentication
        is ExternalOpenUrlRoute.Notification -> true
        is ExternalOpenUrlRoute.CozeHost -> false
        is ExternalOpenUrlRoute.Unavailable -> false
    }

/**
 * Gives the same result as the full pipeline, and null for both unsupported and unavailable links.
 */
fun parseClipboardSupportedRoute(url: String): String? =
    parseExternalOpenUrlRoute(url)?.toLauncherRoute()

// Reads the home query from a custom-scheme home link or from the short-link host's scheme params.
fun externalHomeQueryFromOpenUrl(openUrl: String?): String? {
    val value = openUrl?.trim()?.takeIf(String::isNotEmpty) ?: return null
    val url = value.toExternalOpenUrl() ?: return null
    // A custom-scheme link must have no userinfo or port.
    val isSupportedCustomScheme = url.scheme == CUSTOM_SCHEME &&
        '@' !in url.authority &&
        ':' !in url.authority
    val isSupportedOfficialHost = url.hasExactHttpsHost(EXTERNAL_LAUNCH_SHORT_LINK_HOST)
    if (!isSupportedCustomScheme && !isSupportedOfficialHost) return null
    // For the short-link host the path is not checked at all, and only the query matters.
    val routePath = if (isSupportedCustomScheme) {
        if (url.authority.isBlank()) {
            url.rawPath
        } else {
            "/${url.authority}${url.rawPath}"
        }
    } else {
        null
    }
    if (routePath != null && routePath.trim('/') != HOME_PATH) return null

    val query = url.rawQuery.toExternalOpenUrlQueryParameters() ?: return null
    // JSON scheme params take priority over the plain query. A path other than home rejects the
    // link, but a blank query inside the params falls through.
    query[SCHEME_PARAMS_KEY]?.toExternalOpenUrlSchemeParameters()?.let { params ->
        val path = params.path?.trim('/')
        if (!path.isNullOrEmpty() && path != HOME_PATH) return null
        params.values[HOME_QUERY_KEY]?.takeIf(String::isNotBlank)?.let { return it }
    }
    // The plain query parameter is honoured only for the custom scheme; a short link must carry
    // its query inside the scheme params.
    if (!isSupportedCustomScheme) return null
    return query[HOME_QUERY_KEY]?.takeIf(String::isNotBlank)
}

/**
 * Keeps string fields, skips JSON nulls, and returns null for the whole object if any field has
 * another type or the text is not a JSON object.
 */
fun String.toExternalOpenUrlSchemeParameters(): ExternalOpenUrlSchemeParameters? =
    runCatching {
        val fields = parseDataJsonObjectOrNull(this)?.fields ?: return null
        val values = linkedMapOf<String, String>()
        fields.forEach { (key, value) ->
            when (value) {
                DataJsonValue.NullValue -> Unit
                is DataJsonValue.StringValue -> values[key] = value.value
                else -> error("Expected string scheme param")
            }
        }
        ExternalOpenUrlSchemeParameters(
            path = values[PATH_KEY],
            values = values,
        )
    }.getOrNull()

// Falls back to direct and legacy content-link routes when no external route matches.
fun parseContentLinkInternalRoute(openUrl: String): String? {
    // Once an external route matches, its launcher route is returned even when it is null, as for
    // Unavailable, with no fallback to the content-link routes.
    parseExternalOpenUrlRoute(openUrl)?.let { return it.toLauncherRoute() }

    val url = openUrl.trim().toExternalOpenUrl() ?: return null
    // The direct custom-scheme or local-page form is tried before the legacy web path form.
    return url.toDirectContentLinkRoute() ?: url.toLegacyContentLinkRoute()
}

/**
 * Only share-host links are considered. A non-blank skillProductId overrides any skill_product_id
 * in the link's query.
 */
fun parseSkillCaseRoute(
    openUrl: String,
    skillProductId: String,
): String? {
    return parseCozeHostRoute(
        openUrl = openUrl,
        skillProductId = skillProductId,
    )?.route
}

fun isSkillCaseShortUrl(openUrl: String): Boolean {
    val url = openUrl.trim().toExternalOpenUrl() ?: return false
    // split always yields at least one element, so firstOrNull is never null here.
    return url.hasExactCozeWebHost() && url.rawPath.trim('/').split('/').firstOrNull() == SHORT_LINK_PATH
}

/**
 * Rebuilds an https URL with a lowercased authority and only the first two path segments. Query,
 * fragment and further segments are dropped, and the share id is kept undecoded.
 */
fun normalizedSkillCaseShortUrl(openUrl: String): String? {
    val url = openUrl.trim().toExternalOpenUrl() ?: return null
    if (!url.hasExactCozeWebHost()) return null
    val segments = url.rawPath.trim('/').split('/')
    // The share id is read before the first segment is checked, and both must hold for a result.
    val shareIdPart = segments.getOrNull(1).takeUnless(String?::isNullOrBlank) ?: return null
    if (segments.firstOrNull() != SHORT_LINK_PATH) return null
    return "$HTTPS_SCHEME://${
        url.authority.lowercase()
    }/$SHORT_LINK_PATH/$shareIdPart"
}

private fun parseCozeHostRoute(
    openUrl: String?,
    skillProductId: String = "",
): ExternalOpenUrlRoute.CozeHost? {
    val value = openUrl?.trim()?.takeIf(String::isNotEmpty) ?: return null
    val url = value.toExternalOpenUrl()?.takeIf(ExternalOpenUrl::hasExactCozeWebHost) ?: return null
    val query = url.rawQuery.toExternalOpenUrlQueryParameters() ?: return null
    // Blank segments are dropped, so "//share-session//abc" still counts as two segments.
    val segments = url.rawPath.trim('/').split('/').filter(String::isNotBlank)

    val route = when {
        segments.size == 2 && segments[0] == SHARE_SESSION_PATH -> {
            // The id is decoded here and re-encoded when the route is built, so an invalid escape
            // rejects the link.
            val shareId = segments[1].decodeExternalOpenUrlComponent()?.takeIf(String::isNotBlank)
                ?: return null
            buildCozeHostInternalRoute(
                path = SHARE_SESSION_PATH,
                values = linkedMapOf<String, String>().apply {
                    put("share_id", shareId)
                    // readfile is passed on only when it is exactly "1".
                    if (query["readfile"] == "1") {
                        put("readfile", "1")
                    }
                },
            )
        }

        segments.size == 2 && segments[0] == SHARE_PATH -> {
            val taskId = segments[1].decodeExternalOpenUrlComponent()?.takeIf(String::isNotBlank)
                ?: return null
            // A share link needs the task id, share_id and secret all to be non-blank.
            val shareId = query["share_id"]?.takeIf(String::isNotBlank) ?: return null
            val secret = query["secret"]?.takeIf(String::isNotBlank) ?: return null
            buildCozeHostInternalRoute(
                path = SHARE_PATH,
                values = linkedMapOf(
                    "task_id" to taskId,
                    "share_id" to shareId,
                    "secret" to secret,
                    "skill_product_id" to skillProductId.ifBlank { query["skill_product_id"].orEmpty() },
                    "article_id" to query["article_id"].orEmpty(),
                    "topic_tag" to query["topic_tag"].orEmpty(),
                ),
            )
        }

        segments.size == 2 && segments[0] in PRODUCT_SHARE_PATHS -> {
            val fileName = segments[1].decodeExternalOpenUrlComponent()?.takeIf(String::isNotBlank)
                ?: return null
            buildExternalProductShareRoute(
                taskId = fileName,
                queryParameters = query,
            ) ?: return null
        }

        // Reads the task id from the query instead of the path.
        segments == listOf(WEB_SHARE_PATH) -> {
            buildExternalProductShareRoute(
                taskId = query["task_id"].orEmpty(),
                queryParameters = query,
            ) ?: return null
        }

        else -> return null
    }
    return ExternalOpenUrlRoute.CozeHost(route = route)
}

/**
 * Requires either full share authorization (task id, share_id and secret) or is_claw=1 together
 * with a file uri. For example, "is_claw=1&uri=x" with no share fields passes, with file_uri set
 * to x.
 */
private fun buildExternalProductShareRoute(
    taskId: String,
    queryParameters: Map<String, String>,
): String? {
    // file_uri falls back to uri when it is blank, while the uri value is still copied separately
    // below.
    val fileUri = queryParameters["file_uri"].orEmpty().ifBlank {
        queryParameters["uri"].orEmpty()
    }
    val shareId = queryParameters["share_id"].orEmpty()
    val secret = queryParameters["secret"].orEmpty()
    val isClaw = queryParameters["is_claw"] == "1"
    val hasShareAuthorization = taskId.isNotBlank() && shareId.isNotBlank() && secret.isNotBlank()
    if (!hasShareAuthorization && !(isClaw && fileUri.isNotBlank())) return null

    return buildCozeHostInternalRoute(
        path = SHARE_PRODUCT_PATH,
        values = linkedMapOf(
            "file_uri" to fileUri,
            "uri" to queryParameters["uri"].orEmpty(),
            "filename" to queryParameters["filename"].orEmpty(),
            "is_claw" to queryParameters["is_claw"].orEmpty(),
            "share_id" to shareId,
            "secret" to secret,
            "task_id" to taskId,
            "" to queryParameters[""].orEmpty(),
            "extra_params" to queryParameters["extra_params"].orEmpty(),
        ),
    )
}

/**
 * Keys are written raw and values percent-encoded, in map insertion order. For example, share_id
 * "a b" gives "share-session?share_id=a%20b".
 */
private fun buildCozeHostInternalRoute(
    path: String,
    values: Map<String, String>,
): String = "$path?${
    values.entries.joinToString("&") { (key, value) ->
        "$key=${value.encodeExternalRouteComponent()}"
    }
}"

/**
 * Needs "://" with a non-empty scheme before it. The scheme is lowercased, but the authority keeps
 * its case.
 */
internal fun String.toExternalOpenUrl(): ExternalOpenUrl? {
    val schemeEnd = indexOf("://")
    if (schemeEnd <= 0) return null
    // The fragment is cut before the query, so "#" never reaches rawQuery.
    val withoutFragment = substring(schemeEnd + 3).substringBefore('#')
    val authorityAndPath = withoutFragment.substringBefore('?')
    val pathStart = authorityAndPath.indexOf('/')
    return ExternalOpenUrl(
        scheme = substring(0, schemeEnd).lowercase(),
        authority = if (pathStart >= 0) authorityAndPath.substring(0, pathStart) else authorityAndPath,
        rawPath = if (pathStart >= 0) authorityAndPath.substring(pathStart) else "",
        rawQuery = if ('?' in withoutFragment) withoutFragment.substringAfter('?', "") else null,
    )
}

/**
 * The whole authority must match, so any port or userinfo makes the check fail.
 */
internal fun ExternalOpenUrl.hasExactHttpsHost(expectedHost: String): Boolean =
    scheme == HTTPS_SCHEME && authority.equals(expectedHost, ignoreCase = true)

private fun ExternalOpenUrl.hasExactCozeWebHost(): Boolean =
    scheme == HTTPS_SCHEME && COZE_SHARE_HOSTS.any { authority.equals(it, ignoreCase = true) }

/**
 * Accepts custom-scheme links without userinfo or port, and https links to the local page host.
 */
private fun ExternalOpenUrl.toDirectContentLinkRoute(): String? {
    val directPath = when {
        scheme == CUSTOM_SCHEME && '@' !in authority && ':' !in authority ->
            if (authority.isBlank()) rawPath else "/$authority$rawPath"

        hasExactHttpsHost(LOCAL_PAGE_HOST) -> rawPath
        else -> return null
    }.trim('/').ifBlank { return null }
    // The raw query is appended undecoded, and the result is kept only if the strict production
    // route parser calls it Valid.
    val directPayload = rawQuery?.let { "$directPath?$it" } ?: directPath
    return directPayload.takeIf {
        parseCozeProductionRouteStrict(it) is CozeProductionRouteParseResult.Valid
    }
}

/**
 * Needs exactly two path segments on the web host, for example "/task/abc" gives
 * "task?id=abc&query=&taskType=".
 */
private fun ExternalOpenUrl.toLegacyContentLinkRoute(): String? {
    if (!hasExactHttpsHost(COZE_WEB_HOST)) return null
    val segments = rawPath.trim('/').split('/').filter(String::isNotBlank)
    if (segments.size != 2) return null
    // The id is decoded and then re-encoded, so a bad escape rejects the link.
    val id = segments[1].decodeExternalOpenUrlComponent()
        ?.takeIf(String::isNotBlank)
        ?.encodeExternalRouteComponent()
        ?: return null
    return when (segments[0]) {
        ARTICLE_PATH, SHARE_ARTICLE_PATH -> "article/detail/$id"
        TASK_PATH -> "task?id=$id&query=&taskType="
        else -> null
    }
}

/**
 * Null gives an empty map, but an empty string gives a map with one empty key, which makes a
 * trailing "?" count as a non-empty query. The first value wins for duplicate keys, and a pair
 * without '=' gets an empty value.
 */
fun String?.toExternalOpenUrlQueryParameters(): Map<String, String>? {
    if (this == null) return emptyMap()
    val result = linkedMapOf<String, String>()
    split('&').forEach { pair ->
        val key = pair.substringBefore('=').decodeExternalOpenUrlComponent() ?: return null
        // Only the first '=' splits a pair, so "a=b=c" gives the value "b=c". '+' is kept as is
        // and never read as a space.
        val value = pair.substringAfter('=', "").decodeExternalOpenUrlComponent() ?: return null
        if (!result.containsKey(key)) {
            result[key] = value
        }
    }
    return result
}

/**
 * Encodes the UTF-8 bytes, keeping only letters, digits, '-', '_' and '.' and writing every other
 * byte as uppercase %XX. For example, "é" gives "%C3%A9" and a tab gives "%09".
 */
fun String.encodeExternalRouteComponent(): String = buildString {
    encodeToByteArray().forEach { byte ->
        val rawValue = byte.toInt() and 0xFF
        // Bytes of 0x80 and above become characters outside the kept ranges, so they are always
        // escaped.
        val char = rawValue.toChar()
        val unreserved = char in 'A'..'Z' || char in 'a'..'z' || char in '0'..'9' ||
            char == '-' || char == '_' || char == '.'
        if (unreserved) {
            append(char)
        } else {
            append('%')
            append(rawValue.toString(16).uppercase().padStart(2, '0'))
        }
    }
}

/**
 * Returns null on a truncated escape, non-hex digits or invalid UTF-8.
 */
fun String.decodeExternalOpenUrlComponent(): String? {
    val output = StringBuilder(length)
    var index = 0
    while (index < length) {
        if (this[index] != '%') {
            output.append(this[index])
            index += 1
            continue
        }

        val bytes = mutableListOf<Byte>()
        // A run of consecutive escapes is gathered into one byte array so that multi-byte
        // characters decode together. For example, "%C3%A9" gives "é", while "%C3" alone gives
        // null.
        while (index < length && this[index] == '%') {
            // Two characters must follow each '%', so "%4" at the end of the string gives null.
            if (index + 2 >= length) return null
            bytes += substring(index + 1, index + 3).toIntOrNull(16)?.toByte() ?: return null
            index += 3
        }
        val decoded = runCatching { bytes.toByteArray().decodeToString(throwOnInvalidSequence = true) }
            .getOrNull() ?: return null
        output.append(decoded)
    }
    return output.toString()
}
