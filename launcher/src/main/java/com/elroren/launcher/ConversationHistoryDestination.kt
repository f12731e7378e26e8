/*
 * Says where conversation history opens: a Kmp route or an Ionic route, each carrying its route
 * string.
 */
package com.elroren.launcher

sealed interface ConversationHistoryDestination {
    data class Kmp(
        val route: String,
    ) : ConversationHistoryDestination

    data class Ionic(
        val route: String,
    ) : ConversationHistoryDestination
}
