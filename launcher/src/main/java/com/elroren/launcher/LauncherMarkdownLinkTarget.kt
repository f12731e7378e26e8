/*
 * Two kinds of markdown link destination: an in-app route string or an external URL.
 */
package com.elroren.launcher

internal sealed interface LauncherMarkdownLinkTarget {
    data class Route(
        val route: String,
    ) : LauncherMarkdownLinkTarget

    data class ExternalUrl(
        val url: String,
    ) : LauncherMarkdownLinkTarget
}
