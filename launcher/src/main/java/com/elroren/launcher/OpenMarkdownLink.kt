/*
 * Opens a markdown link through openLauncherMarkdownLink, supplying callbacks for content links,
 * warning logs and failure reporting.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun openMarkdownLink(
    url: String,
    navigate: (String) -> Unit,
    runtime: CozeRuntimeDepend,
    openContentLink: (String, String) -> Unit,
    repositories: CozeProductionRepositories
) {
    openLauncherMarkdownLink(
        url,
        navigate,
        { link -> openContentLink("消息链接", link) },
        { message -> runtime.logWarn(message) },
        { error ->
            reportMarkdownLinkOpenFailure(
                repositories.slardarReporter,
                repositories.productTrackingRouteState::current,
                error
            )
        }
    )
}
