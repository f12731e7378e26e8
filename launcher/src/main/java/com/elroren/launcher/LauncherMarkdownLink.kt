package com.elroren.launcher

import kotlinx.coroutines.CancellationException

/**
 * Opens a link tapped in markdown: a link the app knows as one of its own routes is navigated to,
 * a web link opens through [openSummaryWebPage]; any other link is reported to [onUnresolved], and
 * a failure to resolve it to [onResolveFailed].
 */
internal suspend fun openLauncherMarkdownLink(
    url: String,
    navigate: (String) -> Unit,
    openSummaryWebPage: suspend (String) -> Unit,
    onUnresolved: (String) -> Unit,
    onResolveFailed: (Throwable) -> Unit,
) {
    val target = try {
        resolveLauncherMarkdownLinkTarget(url)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (error: Throwable) {
        onResolveFailed(error)
        return
    }
    when (target) {
        is LauncherMarkdownLinkTarget.Route -> navigate(target.route)
        is LauncherMarkdownLinkTarget.ExternalUrl -> openSummaryWebPage(target.url)
        null -> onUnresolved("Markdown link not resolved: $url")
    }
}

internal fun resolveLauncherMarkdownLinkTarget(url: String): LauncherMarkdownLinkTarget? {
    val link = url.trim()
    parseExternalLaunchRoute(link).toLauncherRoute()?.let { return LauncherMarkdownLinkTarget.Route(it) }
    val scheme = link.substringBefore(':', missingDelimiterValue = "").lowercase()
    return if (scheme == "http" || scheme == "https") LauncherMarkdownLinkTarget.ExternalUrl(link) else null
}
