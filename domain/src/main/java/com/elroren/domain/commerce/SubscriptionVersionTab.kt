/*
 * Pairs each subscription version tab with a wire string and a display label, and resolves tabs
 * from incoming wire strings.
 */
package com.elroren.domain.commerce

/** Enumerates the subscription version tabs. */
enum class SubscriptionVersionTab(public val wireValue: String, public val label: String) {
    Personal(wireValue = "personal", label = "个人版"),
    Team(wireValue = "team", label = "团队版");

    public companion object {
        /**
         * Matching ignores case; null or unrecognized values return null rather than throwing.
         */
        public fun fromWireValue(value: String?): SubscriptionVersionTab? =
            entries.firstOrNull { it.wireValue.equals(value, ignoreCase = true) }
    }
}
