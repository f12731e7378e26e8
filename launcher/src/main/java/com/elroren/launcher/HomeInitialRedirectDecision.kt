/*
 * Holds the chosen start route, its reason and the default lookup's outcome.
 */
package com.elroren.launcher

data class HomeInitialRedirectDecision(
    val route: String,
    val reason: String,
    val defaultStatus: HomeInitialRedirectDefaultStatus,
    val restoredConversationRoute: Boolean = false,
)
