/*
 * Builds web-container route strings from a session id and chrome, and parses them back into
 * CozeWebContainerRoute. The session id becomes a path segment, and the chrome profile name and
 * top-inset flag become query parameters. Parsing uses the strict production route parser and
 * keeps only web-container results.
 */
@file:JvmName("CozeWebContainerRouteKt")

package com.elroren.launcher

import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.WebPresentationChrome

const val CozeWebContainerChromeQueryKey = "chrome"
const val CozeWebContainerPlatformTopInsetQueryKey = "platform_top_inset"

/**
 * Builds the web container route, carrying the chrome profile and the platform top inset
 * flag as query parameters.
 */
fun cozeWebContainerRoute(
    sessionId: WebSessionId,
    chrome: WebPresentationChrome,
): String =
    buildString {
        append("web-container/")
        // The session id and the profile name both go through routeEncode. The boolean flag is
        // appended raw, as true or false.
        append(routeEncode(sessionId.value))
        append("?")
        append(CozeWebContainerChromeQueryKey)
        append("=")
        append(routeEncode(chrome.profile.name))
        append("&")
        append(CozeWebContainerPlatformTopInsetQueryKey)
        append("=")
        append(chrome.appliesPlatformTopInset)
    }

/**
 * Returns null when the strict parse is not Valid or when it yields another kind of route.
 */
internal fun String.toWebContainerRoute(): CozeWebContainerRoute? =
    (parseCozeProductionRouteStrict(this) as? CozeProductionRouteParseResult.Valid)
        ?.route
        ?.let { parsed ->
            when (parsed) {
                is CozeParsedProductionRoute.WebContainer ->
                    CozeWebContainerRoute(
                        sessionId = WebSessionId(parsed.sessionId),
                        chrome = parsed.chrome,
                    )
                else -> null
            }
        }

internal fun String.toWebContainerSessionId(): WebSessionId? =
    toWebContainerRoute()?.sessionId
