/*
 * Turns external links and their query parameters into in-app route strings, and decides which
 * links the app should handle. The route builders take a queryParameter lookup, and sometimes an
 * encoder, so they work with any URI type. They read camelCase names with snake_case fallbacks and
 * emit values in a fixed order. The invite parser uses java.net.URI with its own strict query
 * splitting and percent-decoding, accepts only certain scheme, host and path combinations, and can
 * read its parameters from a JSON schemeParams value instead of the query.
 */
package com.elroren

import android.content.Intent
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.decodeClawImageRouteItems
import com.elroren.launcher.CozeRoutes
import com.elroren.launcher.isCozeListeningMinuteRoute
import java.io.ByteArrayOutputStream
import java.net.URI
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.util.Locale
import org.json.JSONObject

private const val PROJECT_INVITE_PATH = "/project-invite"

private const val PROJECT_JOIN_PATH = "/project-join"

private const val COZE_WEB_HOST = ""

private const val PROJECT_INVITE_SHORT_LINK_HOST = "invite-link.example"

/**
 * Used only when invite parameters come from schemeParams; without them, each scheme or host
 * accepts a single path.
 */
private val PROJECT_INVITE_PATHS = setOf(PROJECT_INVITE_PATH, PROJECT_JOIN_PATH)

/**
 * Only these keys are read from the schemeParams JSON; any other key is ignored.
 */
private val PROJECT_INVITE_PARAMETER_NAMES = setOf("path", "project_id", "token", "project_type")

private val DEBUG_MESSAGE_PERFORMANCE_ROUTE_PREFIXES =
    listOf("chat/", "project/", "video/project/", "coding/project/chat/")

/**
 * isCozeExternalOpenUrl compares a host lowercased with Locale.ROOT against these entries, so each
 * entry must be lowercase to match.
 */
private val COZE_EXTERNAL_OPEN_URL_HTTPS_HOSTS =
    setOf(PROJECT_INVITE_SHORT_LINK_HOST, "app.example", COZE_WEB_HOST)

/**
 * The first prefix that matches supplies the remainder, which must be one non-empty segment of
 * letters, digits, '-' or '_'. For example, "video/project/ab_1" gives "ab_1" and is accepted,
 * while "project/a/b" gives "a/b" and is rejected because of the slash.
 */
internal fun String.isDebugMessagePerformanceRoute(): Boolean =
    DEBUG_MESSAGE_PERFORMANCE_ROUTE_PREFIXES
        .firstNotNullOfOrNull { prefix -> removePrefix(prefix).takeIf { startsWith(prefix) } }
        ?.let { target ->
            target.isNotEmpty() && target.all { character ->
                character.isLetterOrDigit() || character == '-' || character == '_'
            }
        } ?: false

/**
 * A blank primary value, not just a missing one, falls through to the fallback name; both missing
 * gives "".
 */
private fun externalClawImageDetailRouteQueryValue(
    queryParameter: (String) -> String?,
    name: String,
    fallbackName: String,
): String = queryParameter(name).orEmpty().ifBlank { queryParameter(fallbackName).orEmpty() }

internal fun externalClawImageDetailRoute(queryParameter: (String) -> String?): String {
    val from = queryParameter("from").orEmpty()
    val shareId = externalClawImageDetailRouteQueryValue(queryParameter, "shareId", "share_id")
    val projectId = externalClawImageDetailRouteQueryValue(queryParameter, "projectId", "project_id")
    val sessionId = externalClawImageDetailRouteQueryValue(queryParameter, "sessionId", "session_id")
    val operation = queryParameter("operation").orEmpty()
    val actionPolicyRaw = externalClawImageDetailRouteQueryValue(queryParameter, "actionPolicy", "action_policy")
    // An explicit actionPolicy that equals some entry's routeValue wins. Otherwise the policy is
    // inferred in this priority order. For example, with no actionPolicy, a blank shareId and
    // projectId "p1", the result is ProjectChat even if sessionId is also set.
    val actionPolicy: ClawImageActionPolicy = ClawImageActionPolicy.entries
        .firstOrNull { policy -> policy.routeValue == actionPolicyRaw }
        ?: when {
            from == "session_share" || shareId.isNotBlank() -> ClawImageActionPolicy.SessionShare
            projectId.isNotBlank() -> ClawImageActionPolicy.ProjectChat
            // Chat is chosen only when no operation is present; a session with an operation falls
            // to Editor.
            operation.isBlank() && sessionId.isNotBlank() -> ClawImageActionPolicy.Chat
            else -> ClawImageActionPolicy.Editor
        }
    return CozeRoutes.clawImageDetail(
        fileUri = externalClawImageDetailRouteQueryValue(queryParameter, "fileUri", "file_uri"),
        imageUrl = externalClawImageDetailRouteQueryValue(queryParameter, "imageUrl", "image_url"),
        sessionId = sessionId,
        fileName = externalClawImageDetailRouteQueryValue(queryParameter, "fileName", "filename"),
        from = from,
        answerId = externalClawImageDetailRouteQueryValue(queryParameter, "answerId", "answer_id"),
        operation = operation,
        initialIndex = queryParameter("index")?.toIntOrNull() ?: 0,
        images = decodeClawImageRouteItems(
            value = externalClawImageDetailRouteQueryValue(queryParameter, "imageList", "image_list"),
        ),
        actionPolicy = actionPolicy,
        shareId = shareId,
        projectId = projectId,
    )
}

private fun externalFileClawViewerRouteQueryValue(
    queryParameter: (String) -> String?,
    name: String,
    fallbackName: String,
): String = queryParameter(name).orEmpty().ifBlank { queryParameter(fallbackName).orEmpty() }

/**
 * Every key is always emitted, even with an empty value, so the output keeps one fixed shape. Only
 * shareId has a snake_case fallback here.
 */
internal fun externalFileClawViewerRoute(
    queryParameter: (String) -> String?,
    encodeQueryParameter: (String) -> String,
): String = buildString {
    fun appendValue(
        key: String,
        value: String,
        prefix: String = "&",
    ) {
        append(prefix)
        append(key)
        append('=')
        append(encodeQueryParameter(value))
    }

    // fileUri is written first, so it carries the '?' and appendValue's default '&' prefix fits
    // every later key.
    append("file-claw-viewer?fileUri=")
    append(encodeQueryParameter(queryParameter("fileUri").orEmpty()))
    appendValue("fileName", queryParameter("fileName").orEmpty())
    appendValue("from", queryParameter("from").orEmpty())
    appendValue("fileUrl", queryParameter("fileUrl").orEmpty())
    appendValue("sessionId", queryParameter("sessionId").orEmpty())
    appendValue("projectId", queryParameter("projectId").orEmpty())
    appendValue("messageId", queryParameter("messageId").orEmpty())
    appendValue("isSessionShare", queryParameter("isSessionShare").orEmpty())
    appendValue(
        "shareId",
        externalFileClawViewerRouteQueryValue(queryParameter, "shareId", "share_id"),
    )
}

/**
 * The numeric levels stay null when they are missing or not integers; all other fields default to
 * "".
 */
internal fun externalSubscriptionDetailRoute(queryParameter: (String) -> String?): String {
    return CozeRoutes.subscriptionDetail(
        from = queryParameter("from").orEmpty(),
        position = queryParameter("position").orEmpty(),
        recommendLevel = queryParameter("recommend_level")?.toIntOrNull(),
        minLevel = queryParameter("min_level")?.toIntOrNull(),
        defaultType = queryParameter("default_type").orEmpty(),
        benefitCode = queryParameter("benefit_code").orEmpty(),
        defaultVersionTab = queryParameter("default_version_tab").orEmpty(),
        activityId = queryParameter("activity_id").orEmpty(),
        activityName = queryParameter("activity_name").orEmpty(),
        audienceId = queryParameter("audience_id").orEmpty(),
    )
}

internal fun externalListeningRoute(
    queryParameter: (String) -> String?,
    encodeQueryParameter: (String) -> String,
): String {
    // A blank source counts as absent, which yields the bare route "listening".
    val source = queryParameter("source")?.takeIf(String::isNotBlank)
    val parameters = buildList {
        if (source != null) add("source" to source)
        // The notification-specific parameters are copied only for source "notification" and are
        // dropped for any other source.
        if (source == "notification") {
            listOf("owner_account_key", "session_id", "recording_id", "generation").forEach { name ->
                queryParameter(name)?.takeIf(String::isNotBlank)?.let { value -> add(name to value) }
            }
            // action is whitelisted, so an unknown value such as "delete" is omitted rather than
            // passed through.
            queryParameter("action")?.takeIf { value -> value in setOf("open", "mark", "pause", "resume", "stop") }
                ?.let { value -> add("action" to value) }
            // Tokens longer than 64 characters are dropped, not truncated.
            queryParameter("action_token")?.takeIf(String::isNotBlank)?.takeIf { it.length <= 64 }
                ?.let { value -> add("action_token" to value) }
        }
    }
    return buildString {
        append("listening")
        // The first pair gets '?' and later pairs get '&', in the order they were added: source,
        // the four identifiers, action, then action_token.
        parameters.forEachIndexed { index, (name, value) ->
            append(if (index == 0) '?' else '&')
            append(name)
            append('=')
            append(encodeQueryParameter(value))
        }
    }
}

internal fun parseExternalProjectInviteUrl(url: String?): ExternalProjectInvite? {
    if (url == null) {
        return null
    }
    // A URL that java.net.URI cannot parse yields null instead of an exception.
    val uri = runCatching { URI(url) }.getOrNull() ?: return null
    val uriQueryParameters = queryParameters(uri) ?: return null
    // Invite parameters may be wrapped as JSON in the "schemeParams" query parameter.
    val schemeParameters = if ("schemeParams" in uriQueryParameters) {
        // The key is present, so this lookup is not null. JSON that is invalid, or has a
        // non-string value for a known key, rejects the whole URL.
        val schemeParams = uriQueryParameters["schemeParams"] ?: return null
        parseSchemeParameters(schemeParams) ?: return null
    } else {
        null
    }
    // A JSON path such as "project-join" is normalized to "/project-join" before it is compared.
    val path = schemeParameters?.get("path")?.let(::normalizeInvitePath)
    val acceptedPath = when {
        uri.scheme.equals("coze-space", ignoreCase = true) -> {
            if (schemeParameters != null) {
                (path ?: directCustomSchemePath(uri)) in PROJECT_INVITE_PATHS
            } else {
                directCustomSchemePath(uri) == PROJECT_INVITE_PATH
            }
        }

        uri.hasExactHttpsHost(PROJECT_INVITE_SHORT_LINK_HOST) -> {
            if (schemeParameters != null) {
                (path ?: uri.rawPath) in PROJECT_INVITE_PATHS
            } else {
                uri.rawPath == PROJECT_INVITE_PATH
            }
        }

        // The web host accepts only the join path and only with plain query parameters.
        uri.hasExactHttpsHost(COZE_WEB_HOST) -> {
            schemeParameters == null &&
                uri.rawPath == PROJECT_JOIN_PATH
        }

        else -> false
    }
    if (!acceptedPath) return null
    // When schemeParams is present, its JSON is the only source of invite fields, and the outer
    // query's token is ignored.
    val queryParameters = schemeParameters ?: uriQueryParameters
    val token = queryParameters["token"]?.takeIf { value -> value.isNotBlank() } ?: return null
    return ExternalProjectInvite(
        projectId = queryParameters["project_id"].orEmpty(),
        token = token,
        projectType = queryParameters["project_type"].orEmpty(),
    )
}

private fun directCustomSchemePath(uri: URI): String? {
    val host = uri.host?.takeIf { value -> value.isNotBlank() }
    if (host != null) {
        return if (uri.rawAuthority.equals(host, ignoreCase = true) && uri.rawPath.orEmpty() in setOf("", "/")) {
            "/$host"
        } else {
            null
        }
    }
    return uri.rawPath
}

/**
 * Requiring rawAuthority to equal the host rejects URLs that carry a port or user info.
 */
private fun URI.hasExactHttpsHost(expectedHost: String): Boolean =
    scheme.equals("https", ignoreCase = true) &&
        host.equals(expectedHost, ignoreCase = true) &&
        rawAuthority.equals(expectedHost, ignoreCase = true)

private fun queryParameters(uri: URI): Map<String, String>? {
    val result = linkedMapOf<String, String>()
    // Pairs are split on '?' as well as '&'. A pair without '=' gets an empty value, and a
    // malformed component rejects the whole query.
    uri.rawQuery?.split('?', '&').orEmpty().forEach { pair ->
        val name = decodeQueryComponent(pair.substringBefore('=')) ?: return null
        val value = decodeQueryComponent(pair.substringAfter('=', "")) ?: return null
        // On duplicate names the first occurrence wins.
        if (name !in result) result[name] = value
    }
    return result
}

private fun parseSchemeParameters(json: String): Map<String, String>? {
    val value = runCatching { JSONObject(json) }.getOrNull() ?: return null
    return PROJECT_INVITE_PARAMETER_NAMES.mapNotNull { name ->
        when (val parameter = value.opt(name)) {
            // Missing keys and JSON nulls are skipped; any other non-string type returns null from
            // the whole function, because mapNotNull is inline.
            null, JSONObject.NULL -> null
            is String -> name to parameter
            else -> return null
        }
    }.toMap()
}

private fun normalizeInvitePath(path: String): String =
    if (path.startsWith('/')) path else "/$path"

// Percent-decodes a raw query component; returns null on malformed escapes or invalid UTF-8.
private fun decodeQueryComponent(value: String): String? {
    val bytes = ByteArrayOutputStream(value.length)
    var index = 0
    while (index < value.length) {
        when (value[index]) {
            '%' -> {
                // A '%' needs two following characters; "%4" at the end of the string fails.
                if (index + 2 >= value.length) return null
                val high = Character.digit(value[index + 1], 16)
                val low = Character.digit(value[index + 2], 16)
                if (high < 0 || low < 0) return null
                bytes.write((high shl 4) or low)
                index += 3
            }

            else -> {
                val segmentStart = index
                while (index < value.length && value[index] != '%') {
                    index += 1
                }
                // Literal runs are re-encoded to UTF-8 bytes so they decode together with escaped
                // bytes. For example, "caf%C3%A9" becomes "café". A lone surrogate fails here. '+'
                // is kept as is.
                val encoded = runCatching {
                    Charsets.UTF_8.newEncoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .encode(CharBuffer.wrap(value, segmentStart, index))
                }.getOrNull() ?: return null
                while (encoded.hasRemaining()) {
                    bytes.write(encoded.get().toInt())
                }
            }
        }
    }
    // Escapes that form invalid UTF-8, such as a lone "%C3", make decoding fail and return null.
    return runCatching {
        Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(bytes.toByteArray()))
            .toString()
    }.getOrNull()
}

internal fun String.isDebugAgentExtensionRoute(): Boolean {
    // Any query is ignored. The route must be exactly "agent/extension/plugin/<id>" or
    // "agent/extension//<id>", where <id> uses letters, digits, '-' or '_'.
    val segments = substringBefore('?').split('/')
    return segments.size == 4 &&
        segments[0] == "agent" &&
        segments[1] == "extension" &&
        segments[2] in setOf("plugin", "") &&
        segments[3].isNotEmpty() &&
        segments[3].all { it.isLetterOrDigit() || it == '-' || it == '_' }
}

internal fun Intent.resolveKmpExternalRoute(): String? = with(MainActivity) { cozeSpaceRoute() }

internal fun Intent.isCozeExternalOpenUrl(): Boolean {
    // Only VIEW intents that carry data qualify. The decoded path is passed, unlike the raw path
    // used by the invite parser.
    if (action != Intent.ACTION_VIEW) return false
    val uri = data ?: return false
    return isCozeExternalOpenUrl(
        scheme = uri.scheme,
        host = uri.host,
        path = uri.path,
    )
}

internal fun isCozeExternalOpenUrl(
    scheme: String?,
    host: String?,
    path: String?,
): Boolean {
    // The auth callback and the web join link are excluded first. After that, any other coze-space
    // URL is accepted, and https URLs are accepted only for the listed hosts. A null host is never
    // in the set.
    if (scheme.equals("coze-space", ignoreCase = true) &&
        host.equals("auth", ignoreCase = true) &&
        path == "/callback"
    ) {
        return false
    }
    if (scheme.equals("https", ignoreCase = true) &&
        host.equals(COZE_WEB_HOST, ignoreCase = true) &&
        path == PROJECT_JOIN_PATH
    ) {
        return false
    }
    if (scheme.equals("coze-space", ignoreCase = true)) return true
    return scheme.equals("https", ignoreCase = true) &&
        host?.lowercase(Locale.ROOT) in COZE_EXTERNAL_OPEN_URL_HTTPS_HOSTS
}

internal fun String.isDebugListeningMinuteRoute(): Boolean = isCozeListeningMinuteRoute(this)

/**
 * Returns true only for a requested continuation that is not a recreation.
 */
internal fun shouldShowKmpStartupContinuation(
    requested: Boolean,
    isRecreation: Boolean,
): Boolean = requested && !isRecreation
