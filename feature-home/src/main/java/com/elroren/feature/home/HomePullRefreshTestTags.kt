/*
 * Fixed tags that identify the pull-refresh root and its indicator.
 */
package com.elroren.feature.home

internal object HomePullRefreshTestTags {
    const val Root: String = "home-pull-refresh-root"
    const val Indicator: String = "home-pull-refresh-indicator"
}
