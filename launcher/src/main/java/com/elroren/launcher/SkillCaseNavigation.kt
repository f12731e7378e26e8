/*
 * Resolves a skill case URL at most once per URL, then navigates in-app when a route parses and
 * opens a content link otherwise.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

private suspend fun navigateSkillCase(
    skillTaskRedirectUrlCache: MutableMap<String, String>,
    url: String,
    runtime: CozeRuntimeDepend,
    productId: String,
    navigate: (String) -> Unit,
    openContentLink: (String, String) -> Unit,
) {
    // A cache hit skips the runtime call. If resolution throws, nothing is cached and nothing is
    // opened.
    val redirectUrl = skillTaskRedirectUrlCache[url]
        ?: runtime.resolveSkillCaseUrl(url = url).also { resolvedUrl ->
            skillTaskRedirectUrlCache[url] = resolvedUrl
        }
    val route = parseSkillCaseRoute(
        openUrl = redirectUrl,
        skillProductId = productId,
    )
    if (route != null) {
        navigate(route)
    } else {
        // The title passed here is a fixed string and is not taken from the URL.
        openContentLink("\u6280\u80fd\u4efb\u52a1", redirectUrl)
    }
}
