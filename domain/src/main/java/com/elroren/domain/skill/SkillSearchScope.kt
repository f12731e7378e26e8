/*
 * Maps skill search scopes to display labels and route values, and parses routes leniently.
 */
package com.elroren.domain.skill

enum class SkillSearchScope(val label: String, val routeValue: String) {
    Store("商店", "store"),
    Enterprise("企业", "enterprise"),
    Mine("我的", "my");

    companion object {
        /**
         * Matches the route value or the enum name, so "my" and "Mine" both give Mine; any other
         * text falls back to Store.
         */
        fun fromRouteValue(value: String): SkillSearchScope = entries.firstOrNull {
            it.routeValue == value || it.name == value
        } ?: Store
    }
}
