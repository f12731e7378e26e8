/*
 * Decides whether a route may be stored. It strips any query and fragment, splits the path on
 * slashes and returns that bare path only for four fixed shapes whose last segment is a usable id;
 * every other route gives null.
 */
@file:JvmName("ConversationRoutePersistenceKt")

package com.elroren.launcher

internal fun normalizeConversationRouteForPersistence(route: String): String? {
    // The query is cut before the fragment, so "chat/42?x=1#top" becomes "chat/42", which then
    // matches the two-segment chat shape.
    val rawRoute = route.substringBefore('?').substringBefore('#')
    val conversationId = rawRoute.split('/')

    return when {
        conversationId.size == 2 &&
            conversationId[0] == "chat" &&
            conversationId[1].isStableConversationRouteSegment() -> rawRoute
        conversationId.size == 2 &&
            conversationId[0] == "project" &&
            conversationId[1].isStableConversationRouteSegment() -> rawRoute
        conversationId.size == 3 &&
            conversationId[0] == "video" &&
            conversationId[1] == "project" &&
            conversationId[2].isStableConversationRouteSegment() -> rawRoute
        conversationId.size == 4 &&
            conversationId[0] == "coding" &&
            conversationId[1] == "project" &&
            conversationId[2] == "chat" &&
            conversationId[3].isStableConversationRouteSegment() -> rawRoute
        else -> null
    }
}

/**
 * Rejects blank, "." and ".." ids. A leading slash also fails to match, because "/chat/42" splits
 * into three segments and the first one is empty.
 */
private fun String.isStableConversationRouteSegment(): Boolean =
    isNotBlank() && this != "." && this != ".."
