/*
 * Rewrites and checks the query of message-location routes, meaning chat, project or video project
 * paths with exactly one id segment. A route with a target message id either loses its location
 * parameters when message_time is not positive, or gains a push_id derived from the request id.
 * hasMalformedExternalMessageLocationTime flags a message_time that does not parse as a Long.
 */
package com.elroren.launcher

private val EXTERNAL_MESSAGE_LOCATION_PARAMETER_NAMES: Set<String> = setOf(
    "message_id",
    "target_message_id",
    "targetMessageId",
    "message_time"
)

internal fun String.withExternalMessageLocationEventId(requestId: Int): String {
    if (requestId <= 0) return this
    val path = substringBefore("?").substringBefore("#")
    if (!path.isExternalMessageLocationRoute()) return this
    val query = substringAfter("?", missingDelimiterValue = "").substringBefore("#")
    if (query.isBlank()) return this

    val parameters = query.split("&")
    // Parameters with no name or an undecodable name are skipped, and a later duplicate name
    // overwrites an earlier one.
    val values = parameters.mapNotNull { parameter ->
        val encodedName = parameter.substringBefore("=", missingDelimiterValue = "")
            .ifBlank { return@mapNotNull null }
        val name = routeDecode(encodedName) ?: return@mapNotNull null
        name to routeDecode(parameter.substringAfter("=", missingDelimiterValue = ""))
    }.toMap()
    // The first non-blank id alias wins; with none, the route returns unchanged.
    val targetMessageId = sequenceOf("message_id", "target_message_id", "targetMessageId")
        .map(values::get)
        .firstOrNull { value -> !value.isNullOrBlank() }
        ?: return this
    val hasPositiveMessageTime = values["message_time"]?.toLongOrNull()
        ?.let { messageTime -> messageTime > 0L } == true
    // Without a usable message time the location parameters are dropped.
    if (!hasPositiveMessageTime) {
        // Example: chat/1?message_id=5&x=2 becomes chat/1?x=2; with nothing left the bare path
        // returns, dropping any fragment.
        val filteredLocationParameters = parameters.filter { parameter ->
            routeDecode(parameter.substringBefore("=", missingDelimiterValue = ""))
                .let { name -> name !in EXTERNAL_MESSAGE_LOCATION_PARAMETER_NAMES }
        }
        return if (filteredLocationParameters.isEmpty()) {
            path
        } else {
            "$path?${filteredLocationParameters.joinToString("&")}"
        }
    }
    if (!values["push_id"].isNullOrBlank()) return this

    // Tag the route with a push id derived from the request.
    val filteredParameters = parameters.filter { parameter ->
        routeDecode(parameter.substringBefore("=", missingDelimiterValue = "")) != "push_id"
    }
    // Example: request 3 turns chat/1?message_id=5&message_time=9 into
    // chat/1?message_id=5&message_time=9&push_id=external-3; a blank push_id entry was removed
    // first.
    val nextParameters = filteredParameters + "push_id=external-$requestId"
    return "$path?${nextParameters.joinToString("&")}"
}

/**
 * chat/42 matches, while chat/ and chat/42/x do not.
 */
internal fun String.isExternalMessageLocationRoute(): Boolean {
    return sequenceOf(
        "chat/",
        "project/",
        "video/project/"
    ).any { prefix ->
        startsWith(prefix) && removePrefix(prefix).let { remainder ->
            remainder.isNotBlank() && '/' !in remainder
        }
    }
}

internal fun String.hasMalformedExternalMessageLocationTime(): Boolean {
    val path = substringBefore("?").substringBefore("#")
    if (!path.isExternalMessageLocationRoute()) return false
    val query = substringAfter("?", missingDelimiterValue = "").substringBefore("#")
    // Only the first message_time counts; an absent one gives false, an empty or non-numeric one
    // gives true.
    val messageTimeParameter = query.split("&").firstOrNull { parameter ->
        val encodedName = parameter.substringBefore("=", missingDelimiterValue = "")
        val name = routeDecode(encodedName)
        name == "message_time"
    } ?: return false
    return routeDecode(messageTimeParameter.substringAfter("=", missingDelimiterValue = ""))?.toLongOrNull() == null
}
