/*
 * The startup outcomes. MainSession carries the external query text as initialInput, or null when
 * there is none.
 */
package com.elroren.app.navigation

internal sealed interface HomeInitialTarget {
    data object ExternalLaunch : HomeInitialTarget
    data class Navigate(val route: String) : HomeInitialTarget
    data class MainSession(
        val sessionId: String,
        val initialInput: String? = null
    ) : HomeInitialTarget
    data object StayHome : HomeInitialTarget
}
