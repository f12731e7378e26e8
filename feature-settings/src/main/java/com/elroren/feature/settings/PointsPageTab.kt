/*
 * Defines the points page's two tabs, each with a key and label.
 */
package com.elroren.feature.settings

internal enum class PointsPageTab(val key: String, val label: String) {
    Detail("points", "积分充值"),
    Usage("usage", "积分消耗");

    companion object {
        /**
         * Any unmatched key falls back to Detail; "usage" gives Usage.
         */
        fun fromKey(key: String): PointsPageTab = entries.firstOrNull { it.key == key } ?: Detail
    }
}
