/*
 * Single-method callback that receives settings fallbacks; None ignores every report it gets.
 */
package com.elroren.data.commerce

fun interface ActivityRewardSettingsFallbackReporter {
    fun report(fallback: ActivityRewardSettingsFallback)

    companion object {
        val None = ActivityRewardSettingsFallbackReporter {}
    }
}
