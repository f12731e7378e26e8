/*
 * Maps each tab to its route string and back. Any unknown value falls back to Featured, and "my"
 * is also accepted for Mine.
 */
package com.elroren.feature.skill

enum class SkillRootTab(
    val routeValue: String,
) {
    Featured("recommend"),
    Enterprise("enterprise"),
    Mine("claw_usage"),
    ;

    companion object {
        fun fromRouteValue(value: String): SkillRootTab =
            when (value) {
                Enterprise.routeValue -> Enterprise
                Mine.routeValue,
                "my" -> Mine
                else -> Featured
            }
    }
}
