/*
 * Models what an achievement can trigger: a registered key, a route URL, or a bare label, each
 * with an optional label and tips.
 */
package com.elroren.domain.achievement

sealed interface AchievementAction {
    val label: String?
    val clickTips: String?

    data class Registered(
        val actionKey: String,
        override val label: String? = null,
        override val clickTips: String? = null
    ) : AchievementAction

    data class RouteOpen(
        val url: String,
        override val label: String? = null,
        override val clickTips: String? = null
    ) : AchievementAction

    /**
     * LabelOnly has no target, so AchievementActionSupport never treats it as executable.
     */
    data class LabelOnly(
        override val label: String?,
        override val clickTips: String? = null
    ) : AchievementAction
}
