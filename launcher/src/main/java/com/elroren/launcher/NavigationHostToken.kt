package com.elroren.launcher

/**
 * Root-host identity: the host [kind] together with its
 * [accountNavigationGeneration] and [rootGeneration].
 */
data class NavigationHostToken(
    val kind: NavigationHostKind,
    val accountNavigationGeneration: Long,
    val rootGeneration: Int,
)
