/*
 * Opens a markdown link through the shared launcher handler, wiring in navigation, content-link
 * opening, warning logs and failure reporting.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun CozeMarkdownLinkOpener(
    url: String,
    navigate: (String) -> Unit,
    runtime: CozeRuntimeDepend,
    openContentLink: (String, String) -> Unit,
    repositories: CozeProductionRepositories
) {
    openLauncherMarkdownLink(
        url,
        navigate,
        { openContentLink("消息链接", it) },
        runtime::logWarn,
        { error ->
            reportMarkdownLinkOpenFailure(
                repositories.slardarReporter,
                repositories.productTrackingRouteState::current,
                error
            )
        }
    )
}
