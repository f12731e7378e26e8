/*
 * Builds device-creation routes by appending optional query parameters to a path, and reads those
 * parameters back from a route string. Each reader takes the text between the first '?' and the
 * following '#', splits it on '&', and matches the key before '='.
 */
package com.elroren.launcher

private const val HIDE_COMPUTER_TAB_QUERY = "hide_computer_tab"

internal fun cozeDeviceCreateRoute(
    path: String,
    sourceMessageId: String? = null,
    hideComputerTab: Boolean = false,
    preferredAgentCapacity: Int? = null,
): String {
    val params = mutableListOf<String>()
    if (hideComputerTab) params += "$HIDE_COMPUTER_TAB_QUERY=true"
    // Blank ids are skipped; the trimmed id goes through routeEncode so it can sit inside the
    // query.
    sourceMessageId?.trim()?.takeIf { it.isNotEmpty() }?.let { params += "message_id=${it.routeEncode()}" }
    preferredAgentCapacity?.takeIf { it > 0 }?.let { params += "agent_capacity=$it" }
    // Example: path "devices/create" with hideComputerTab true and capacity 2 gives
    // "devices/create?hide_computer_tab=true&agent_capacity=2".
    return if (params.isEmpty()) path else "$path?${params.joinToString("&")}"
}

internal fun String.deviceCreateSourceMessageId(): String? =
    substringAfter('?', "").substringBefore('#')
        .split('&')
        .firstOrNull { query -> query.substringBefore('=') == "message_id" }
        ?.substringAfter('=', "")
        ?.routeDecode()
        ?.trim()
        ?.takeIf { it.isNotEmpty() }

/**
 * Only the exact value "true" counts; a route without '?' has an empty query and yields false.
 */
internal fun String.deviceCreateHidesComputerTab(): Boolean =
    substringAfter('?', "").substringBefore('#')
        .split('&')
        .any { query ->
            query.substringBefore('=') == HIDE_COMPUTER_TAB_QUERY &&
                query.substringAfter('=', "") == "true"
        }

/**
 * Non-numeric, zero or negative capacities read back as null, matching what the builder drops.
 */
internal fun String.deviceCreatePreferredAgentCapacity(): Int? =
    substringAfter('?', "").substringBefore('#')
        .split('&')
        .firstOrNull { query -> query.substringBefore('=') == "agent_capacity" }
        ?.substringAfter('=', "")
        ?.toIntOrNull()
        ?.takeIf { it > 0 }
