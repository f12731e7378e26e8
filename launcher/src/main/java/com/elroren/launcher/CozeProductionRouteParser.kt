/*
 * Checks route strings and turns them into typed route results. cozeProductionRouteIntent
 * normalises and maps a route and then calls parseCozeProductionRouteStrict. That function splits
 * off the path and query and hands them to one parser per route kind. The result is Valid with a
 * CozeParsedProductionRoute, Invalid with a route identity, an error category and the field names
 * at fault, or Unknown. Each parser splits the query with parseRouteQuery, checks for repeated
 * names, then checks required and typed values. Path segments are percent-decoded strictly, while
 * routeEncode and routeDecode give route builders a matching encoder and a lenient decoder.
 */
package com.elroren.launcher

import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.presentation.WebPresentationChrome

/**
 * Strict production route parser. It validates query cardinality and payload
 * types and reports invalid routes with the offending field names.
 */

internal fun cozeProductionRouteIntent(
    route: String,
    requiresAuthentication: Boolean = false,
    mapRoute: (String) -> String = { it }
): CozeProductionRouteIntent? {
    // The mapping runs after root normalisation, and the mapped string is both what gets validated
    // and what the intent carries, so a mapper that produces an invalid route makes the whole call
    // return null.
    val normalised = mapRoute(normalizeCozeRootRoute(route))
    // Invalid and Unknown are treated alike here; the parsed route is discarded and only
    // acceptance matters.
    val accepted = parseCozeProductionRouteStrict(normalised) is CozeProductionRouteParseResult.Valid
    return if (accepted) CozeProductionRouteIntent(normalised, requiresAuthentication) else null
}

internal fun parseCozeProductionRouteStrict(route: String): CozeProductionRouteParseResult {
    // The fragment is dropped from both parts, and without '?' the query is empty: "chat/a#x"
    // gives path "chat/a" and query "".
    val path = route.substringBefore('?').substringBefore('#')
    val query = route.substringAfter('?', "").substringBefore('#')
    // Branch order decides which parser owns a path; anything not matched by a fixed branch goes
    // to the scoped families, then to the registry lookup, and only then becomes Unknown.
    return when {
        path == "web-container" || path.startsWith("web-container/") -> parseWebContainerRoute(path, query)
        path == "home" -> parseRootRoute(query)
        path == "chat" || path.startsWith("chat/") -> parseChatRoute(path, query, prefix = "chat/")
        // session-detail routes reuse the chat parser, so their errors are reported under the
        // "chat" identity.
        path.startsWith("session-detail/") -> parseChatRoute(path, query, prefix = "session-detail/")
        path == "project-invite" -> parseProjectInviteRoute(query)
        path == "task" -> parseTaskRoute(query)
        // With a non-blank query this path is not accepted here and falls through to the scoped
        // and registry checks.
        path == "session-plugin-runtime" && query.isBlank() -> CozeProductionRouteParseResult.Valid(CozeParsedProductionRoute.Other)
        else -> parseScopedRoute(path, query)
            ?: if (isKnownProductionRoutePath(path)) {
                CozeProductionRouteParseResult.Valid(CozeParsedProductionRoute.Other)
            } else {
                CozeProductionRouteParseResult.Unknown
            }
    }
}

private fun parseRootRoute(query: String): CozeProductionRouteParseResult {
    val parsed = parseRouteQuery(query)
        ?: return invalidRoute("root", CozeProductionRouteParseErrorCategory.MalformedValue, "query")
    // A repeated root_tab is reported against "root", any other repeated name against "home";
    // names outside these four are not checked at all.
    parsed.duplicateOf("root_tab", "query", "show_home_tooltip", "show_home_tooltip_mask")?.let {
        return invalidRoute(if (it == "root_tab") "root" else "home", CozeProductionRouteParseErrorCategory.DuplicateParameter, it)
    }
    // A null from optional counts as a malformed root_tab; otherwise CozeRootTab.fromQueryValue
    // must recognise the value or the route is invalid.
    val rootTab = parsed.optional("root_tab")
        ?: return invalidRoute("root", CozeProductionRouteParseErrorCategory.MalformedValue, "root_tab")
    return CozeRootTab.fromQueryValue(rootTab.value)?.let {
        CozeProductionRouteParseResult.Valid(CozeParsedProductionRoute.Root(it))
    } ?: invalidRoute("root", CozeProductionRouteParseErrorCategory.MalformedValue, "root_tab")
}

private fun parseWebContainerRoute(path: String, query: String): CozeProductionRouteParseResult {
    val parsed = parseRouteQuery(query)
        ?: return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MalformedValue, "query")
    // The query must carry exactly these two names. Unknown names are rejected first and reported
    // together in one Invalid, before missing or repeated names are looked at.
    val required = setOf("chrome", "platform_top_inset")
    val unexpected = parsed.names - required
    if (unexpected.isNotEmpty()) {
        return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MalformedValue, *unexpected.toTypedArray())
    }
    val missing = required - parsed.names
    if (missing.isNotEmpty()) {
        return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MissingRequired, *missing.toTypedArray())
    }
    parsed.duplicateOf(*required.toTypedArray())?.let {
        return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.DuplicateParameter, it)
    }
    val chromeValue = parsed.required("chrome")
        ?: return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MalformedValue, "chrome")
    // The chrome value must equal an enum constant name exactly, with case significant.
    val profile = WebChromeProfile.entries.singleOrNull { it.name == chromeValue }
        ?: return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MalformedValue, "chrome")
    // Only the literal strings "true" and "false" are accepted; "1" or "TRUE" are malformed.
    val platformTopInset = when (parsed.required("platform_top_inset")) {
        "true" -> true
        "false" -> false
        else -> return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MalformedValue, "platform_top_inset")
    }
    // A bare "web-container" yields an empty id, which the blank check below reports as a missing
    // session_id.
    val rawSession = if (path == "web-container") "" else path.removePrefix("web-container/")
    val sessionId = rawSession.decodeRouteComponent()
        ?: return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MalformedValue, "session_id")
    // The check runs after decoding, so "web-container/%20" decodes to a single space and is also
    // reported as missing.
    if (sessionId.isBlank()) {
        return invalidRoute("web-container", CozeProductionRouteParseErrorCategory.MissingRequired, "session_id")
    }
    return CozeProductionRouteParseResult.Valid(
        CozeParsedProductionRoute.WebContainer(
            sessionId = sessionId,
            chrome = WebPresentationChrome(profile, platformTopInset)
        )
    )
}

// Strict percent-decoding: truncated escapes, bad hex digits and invalid UTF-8 yield null.
internal fun String.decodeRouteComponent(): String? {
    if (!contains('%')) return this
    val bytes = mutableListOf<Byte>()
    var index = 0
    while (index < length) {
        // Each escape needs two hex digits after '%'; a trailing "%4" or "%G1" makes the whole
        // component null.
        if (this[index] == '%') {
            if (index + 2 >= length) return null
            val value = substring(index + 1, index + 3).toIntOrNull(16)
                ?: return null
            bytes += value.toByte()
            index += 3
        } else {
            // Literal characters are re-encoded as UTF-8 so that they and the decoded escapes form
            // one byte sequence before decoding, e.g. "é%41" becomes C3 A9 41 and then "éA".
            this[index].toString().encodeToByteArray().forEach { bytes += it }
            index++
        }
    }
    // Bytes that do not form valid UTF-8, such as a lone "%C3", throw here, and the component
    // decodes to null.
    return try {
        bytes.toByteArray().decodeToString(throwOnInvalidSequence = true)
    } catch (_: Throwable) {
        null
    }
}

private fun parseScopedRoute(path: String, query: String): CozeProductionRouteParseResult? {
    // The first family whose prefix matches wins, so the order of the enum entries matters
    // wherever prefixes overlap.
    val family = CozeProductionScopedRouteFamily.entries.firstOrNull { path.startsWith(it.prefix) }
        ?: return null
    val value = path.removePrefix(family.prefix).decodeRouteComponent()
        ?: return invalidRoute(family.routeIdentity, CozeProductionRouteParseErrorCategory.MalformedValue, family.fieldName)
    // A path equal to the prefix alone gives an empty value and so MissingRequired.
    if (value.isBlank()) {
        return invalidRoute(family.routeIdentity, CozeProductionRouteParseErrorCategory.MissingRequired, family.fieldName)
    }
    // Only BackgroundTask looks at the query; other families accept any query. task_id is
    // validated but not stored, and the route carries only the path value.
    if (family == CozeProductionScopedRouteFamily.BackgroundTask) {
        val parsedQuery = parseRouteQuery(query)
            ?: return invalidRoute(family.routeIdentity, CozeProductionRouteParseErrorCategory.MalformedValue, "task_id")
        parsedQuery.duplicateOf("task_id")?.let {
            return invalidRoute(family.routeIdentity, CozeProductionRouteParseErrorCategory.DuplicateParameter, it)
        }
        if (!parsedQuery.contains("task_id")) {
            return invalidRoute(family.routeIdentity, CozeProductionRouteParseErrorCategory.MissingRequired, "task_id")
        }
        val taskId = parsedQuery.required("task_id")
            ?: return invalidRoute(family.routeIdentity, CozeProductionRouteParseErrorCategory.MalformedValue, "task_id")
        if (taskId.isBlank()) {
            return invalidRoute(family.routeIdentity, CozeProductionRouteParseErrorCategory.MissingRequired, "task_id")
        }
    }
    return CozeProductionRouteParseResult.Valid(CozeParsedProductionRoute.Scoped(family, value))
}

private fun parseChatRoute(path: String, query: String, prefix: String): CozeProductionRouteParseResult {
    // For session-detail the path never equals "chat", so the prefix is always removed; "chat/"
    // with nothing after it also yields an empty id.
    val rawSessionId = if (path == "chat") "" else path.removePrefix(prefix)
    val sessionId = rawSessionId.decodeRouteComponent()
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "session_id")
    if (sessionId.isBlank()) return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MissingRequired, "session_id")
    val parsed = parseRouteQuery(query)
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "query")
    // Only these names are checked for repeats; other query names pass without error.
    parsed.duplicateOf(
        "input", "draft_handoff", "message_id", "message_time", "push_id",
        "listening_meeting_id", "listening_meeting_title"
    )?.let {
        return invalidRoute("chat", CozeProductionRouteParseErrorCategory.DuplicateParameter, it)
    }

    val input = parsed.optional("input") ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "input")
    val draftHandoffId = parsed.optional("draft_handoff")
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "draft_handoff")
    val messageId = parsed.optional("message_id")
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "message_id")
    val pushId = parsed.optional("push_id")
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "push_id")
    val messageTime = parsed.optional("message_time")
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "message_time")
    val listeningMeetingId = parsed.optional("listening_meeting_id")
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "listening_meeting_id")
    val listeningMeetingTitle = parsed.optional("listening_meeting_title")
        ?: return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "listening_meeting_title")
    // message_time is the one typed chat value: "message_time=123" gives 123L, "message_time=abc"
    // fails, and no value leaves it null.
    val parsedMessageTime = messageTime.value?.toLongOrNull()
    if (messageTime.value != null && parsedMessageTime == null) {
        return invalidRoute("chat", CozeProductionRouteParseErrorCategory.MalformedValue, "message_time")
    }
    return CozeProductionRouteParseResult.Valid(
        CozeParsedProductionRoute.Chat(
            sessionId = sessionId,
            input = input.value,
            draftHandoffToken = draftHandoffId.value,
            messageId = messageId.value,
            messageTimeMillis = parsedMessageTime,
            pushId = pushId.value,
            listeningMeetingId = listeningMeetingId.value,
            listeningMeetingTitle = listeningMeetingTitle.value
        )
    )
}

private fun parseProjectInviteRoute(query: String): CozeProductionRouteParseResult {
    val parsed = parseRouteQuery(query)
        ?: return invalidRoute("project-invite", CozeProductionRouteParseErrorCategory.MalformedValue, "query")
    parsed.duplicateOf("token", "project_type")?.let {
        return invalidRoute("project-invite", CozeProductionRouteParseErrorCategory.DuplicateParameter, it)
    }
    // These three steps tell apart a token that is missing, one that cannot be read, and one that
    // is present but blank.
    if (!parsed.contains("token")) return invalidRoute("project-invite", CozeProductionRouteParseErrorCategory.MissingRequired, "token")
    val token = parsed.required("token") ?: return invalidRoute("project-invite", CozeProductionRouteParseErrorCategory.MalformedValue, "token")
    if (token.isBlank()) return invalidRoute("project-invite", CozeProductionRouteParseErrorCategory.MissingRequired, "token")
    val projectType = parsed.optional("project_type")
        ?: return invalidRoute("project-invite", CozeProductionRouteParseErrorCategory.MalformedValue, "project_type")
    return CozeProductionRouteParseResult.Valid(
        CozeParsedProductionRoute.ProjectInvite(token = token, projectType = projectType.value)
    )
}

private fun parseTaskRoute(query: String): CozeProductionRouteParseResult {
    val parsed = parseRouteQuery(query)
        ?: return invalidRoute("task", CozeProductionRouteParseErrorCategory.MalformedValue, "query")
    // All four task parameters are optional; only repeats and unreadable values make the route
    // invalid.
    parsed.duplicateOf("id", "query", "taskType", "from")?.let {
        return invalidRoute("task", CozeProductionRouteParseErrorCategory.DuplicateParameter, it)
    }
    val id = parsed.optional("id") ?: return invalidRoute("task", CozeProductionRouteParseErrorCategory.MalformedValue, "id")
    val searchQuery = parsed.optional("query") ?: return invalidRoute("task", CozeProductionRouteParseErrorCategory.MalformedValue, "query")
    val taskType = parsed.optional("taskType") ?: return invalidRoute("task", CozeProductionRouteParseErrorCategory.MalformedValue, "taskType")
    val source = parsed.optional("from") ?: return invalidRoute("task", CozeProductionRouteParseErrorCategory.MalformedValue, "from")
    return CozeProductionRouteParseResult.Valid(
        CozeParsedProductionRoute.Task(
            taskId = id.value,
            query = searchQuery.value,
            taskType = taskType.value,
            from = source.value
        )
    )
}

private fun parseRouteQuery(query: String): ParsedRouteQuery? {
    // A blank query, including one made only of spaces, is treated as empty.
    if (query.isBlank()) return ParsedRouteQuery(emptyMap())
    val values = linkedMapOf<String, MutableList<String>>()
    query.split('&').forEach { item ->
        val encodedName = item.substringBefore('=', missingDelimiterValue = "")
        val name = encodedName.decodeRouteComponent() ?: return null
        if (name.isBlank()) return null
        // Only names are decoded here and values are stored still encoded. Names written
        // differently but decoding alike, such as "a" and "%61", collect into one list for the
        // duplicate checks.
        val encodedValue = item.substringAfter('=', missingDelimiterValue = "")
        values.getOrPut(name) { mutableListOf() }.add(encodedValue)
    }
    return ParsedRouteQuery(values)
}

private fun invalidRoute(
    routeIdentity: String,
    errorCategory: CozeProductionRouteParseErrorCategory,
    vararg fieldNames: String
): CozeProductionRouteParseResult.Invalid {
    // Converting to a set drops repeated field names.
    return CozeProductionRouteParseResult.Invalid(routeIdentity, errorCategory, fieldNames.toSet())
}

private fun isKnownProductionRoutePath(path: String): Boolean {
    // Web-container paths count as known here whether or not they are registered.
    if (path == "web-container" || path.startsWith("web-container/")) return true
    // Paths registered with the feature route registry count as known production routes.
    return CozeProductionFeatureRouteRegistry.registrationFor(path) != null
}

fun String.routeEncode(): String = buildString {
    // UTF-8 bytes are encoded, not chars. Each byte at or above 0x80 maps to a char outside the
    // safe ranges, so every non-ASCII byte is escaped: "é" becomes "%C3%A9" and a space becomes
    // "%20".
    this@routeEncode.encodeToByteArray().forEach { byte ->
        val value = byte.toInt() and 0xff
        val char = value.toChar()
        if (char.isRouteSafe()) {
            append(char)
        } else {
            append('%')
            // padStart keeps two hex digits for small bytes, so newline 0x0A becomes "%0A" and not
            // "%A".
            append(value.toString(16).uppercase().padStart(2, '0'))
        }
    }
}

// Most route builders pass the value as an argument.
@JvmName("routeEncodeOf")
fun routeEncode(value: String): String = value.routeEncode()

/**
 * The extension and plain forms would both compile to a static method taking one String in this
 * file's class, so their distinct JVM names keep the signatures from clashing.
 */
@JvmName("routeDecodeOf")
fun routeDecode(value: String): String = value.routeDecode()

/**
 * This lenient counterpart of decodeRouteComponent never returns null.
 */
fun String.routeDecode(): String {
    if ('%' !in this) return this
    val bytes = mutableListOf<Byte>()
    var index = 0
    while (index < length) {
        val char = this[index]
        // A '%' without two hex digits after it is kept as a literal character, so "%zz" stays
        // "%zz".
        if (char == '%' && index + 2 < length) {
            val value = substring(index + 1, index + 3).toIntOrNull(16)
            if (value != null) {
                bytes += value.toByte()
                index += 3
                continue
            }
        }
        char.toString().encodeToByteArray().forEach { bytes += it }
        index++
    }
    // Invalid UTF-8 is not rejected: decodeToString replaces malformed bytes with the replacement
    // character. For any output of routeEncode, decoding gives back the original string.
    return bytes.toByteArray().decodeToString()
}

/**
 * The safe set is ASCII letters, digits, '-', '_' and '.'; every other character is
 * percent-encoded by routeEncode.
 */
private fun Char.isRouteSafe(): Boolean = this in 'A'..'Z' || this in 'a'..'z' || this in '0'..'9' ||
    this == '-' || this == '_' || this == '.'
