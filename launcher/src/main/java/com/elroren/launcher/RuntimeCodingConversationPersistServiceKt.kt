/*
 * Builds the store keys for the coding persist service, each scoped by user and project, and also
 * by conversation for the suppressed set. It also converts a set of message ids to and from one
 * stored string, using length prefixes so that ids may themselves contain ':'.
 */
package com.elroren.launcher

fun codingLastConversationKey(userId: String, projectId: String): String {
    return "last_conversation:$userId:$projectId"
}

fun codingVersionRestoreSuppressedMessagesKey(
    userId: String,
    projectId: String,
    conversationId: String,
): String {
    return "coding_version_restore_messages:$userId:$projectId:$conversationId"
}

fun codingOnboardingBannerKey(userId: String, projectId: String): String {
    return "coding_onboarding_banner:$userId:$projectId"
}

// Ids are stored sorted as concatenated length-prefixed entries: "<length>:<id>".
internal fun encodeCodingMessageIds(ids: Set<String>): String {
    // Sorting makes equal sets encode identically. For example, {"xy","abc"} becomes "3:abc2:xy".
    return ids.sorted().joinToString(separator = "") { id -> "${id.length}:$id" }
}

// Any malformed entry makes the whole value count as empty.
internal fun decodeCodingMessageIds(encoded: String): Set<String> {
    if (encoded.isEmpty()) return emptySet()

    val result = mutableSetOf<String>()
    var index = 0
    while (index < encoded.length) {
        val separator = encoded.indexOf(':', startIndex = index)
        // This check catches a missing ':' (indexOf gives -1) and an empty length prefix.
        if (separator <= index) return emptySet()
        val length = encoded.substring(index, separator).toIntOrNull() ?: return emptySet()
        val start = separator + 1
        val end = start + length
        // Tracing "3:abc2:xy": length 3 reads "abc" and ends at index 5, then length 2 reads "xy"
        // and ends at index 9. A zero or negative length, or a length running past the end,
        // rejects the whole value.
        if (length <= 0 || end > encoded.length) return emptySet()
        result += encoded.substring(start, end)
        index = end
    }
    return result
}
