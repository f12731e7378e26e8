/*
 * Fixed string tags that identify the home header and its parts, so lookups by tag stay stable.
 */
package com.elroren.feature.home

internal object HomeHeaderTestTags {
    const val Root: String = "home-header-root"
    const val Title: String = "home-header-title"
    const val Subscription: String = "home-header-subscription"
    const val Search: String = "home-header-search"
    const val Create: String = "home-header-create"
}
