/*
 * Decides whether an achievement action can run; only routes and registered keys can pass.
 */
package com.elroren.domain.achievement

data class AchievementActionSupport(
    val registeredActionKeys: Set<String> = emptySet(),
    val isRouteSupported: (String) -> Boolean = ::isSafeAchievementRoute
) {
    /**
     * A route must pass isSafeAchievementRoute even when isRouteSupported is replaced, so a custom
     * predicate can only narrow it; blank or unregistered keys fail.
     */
    fun isExecutable(action: AchievementAction?): Boolean = when (action) {
        is AchievementAction.RouteOpen -> isSafeAchievementRoute(action.url) && isRouteSupported(action.url)
        is AchievementAction.Registered -> action.actionKey.isNotBlank() && action.actionKey in registeredActionKeys
        is AchievementAction.LabelOnly -> false
        null -> false
    }
}
