/*
 * Lists the three device kinds, each with a route string and display labels.
 */
package com.elroren.domain.device

enum class DeviceKind(
    val routeValue: String,
    val label: String,
    val editLabel: String,
) {
    Mobile(
        routeValue = "mobile",
        label = "\u79fb\u52a8\u8bbe\u5907",
        editLabel = "\u79fb\u52a8\u8bbe\u5907",
    ),
    Computer(
        routeValue = "computer",
        label = "\u7535\u8111\u8bbe\u5907",
        editLabel = "\u7535\u8111\u8bbe\u5907",
    ),
    Personal(
        routeValue = "personal",
        label = "\u4e2a\u4eba\u8bbe\u5907",
        editLabel = "\u4e2a\u4eba\u8bbe\u5907",
    );

    companion object {
        /**
         * Matching is exact and case-sensitive, so any unmatched value, including a blank one or a
         * differently cased one, falls back to Mobile.
         */
        fun fromRoute(value: String): DeviceKind {
            return entries.firstOrNull { it.routeValue == value } ?: Mobile
        }
    }
}
