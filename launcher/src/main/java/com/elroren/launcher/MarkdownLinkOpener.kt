package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun openMarkdownLink(
    url: String,
    navigate: (String) -> Unit,
    runtime: CozeRuntimeDepend,
    openContentLink: (title: String, url: String) -> Unit,
    repositories: CozeProductionRepositories,
) {
    openLauncherMarkdownLink(
        url = url,
        navigate = navigate,
        openLink = { openProjectBriefLink(link = it, openContentLink = openContentLink) },
        logger = runtime.warnLogger(),
        reportFailure = {
            repositories.reportMarkdownOpenFailure(it)
        },
    )
}

private fun CozeProductionRepositories.reportMarkdownOpenFailure(throwable: Throwable) {
    reportMarkdownLinkOpenFailure(
        reporter = slardarReporter,
        routeContextSource = currentRouteContextSource(),
        throwable = throwable,
    )
}
