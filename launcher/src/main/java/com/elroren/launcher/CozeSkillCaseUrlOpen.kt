/*
 * Resolves a skill case URL, reports how it was routed, then navigates in-app or opens it as a
 * content link.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

suspend fun openSkillCaseUrl(
    redirectUrlCache: MutableMap<String, String>,
    url: String,
    runtime: CozeRuntimeDepend,
    args: CozeSkillDetailRouteArgs,
    platform: CozeProductionPlatform,
    navigate: (String) -> Unit,
    openContentLink: (String, String) -> Unit,
) {
    // The cache is written only after resolution returns, so if resolution throws, nothing is
    // stored and the next call retries.
    val redirectUrl = redirectUrlCache[url] ?: runtime.resolveSkillCaseUrl(url).also {
        redirectUrlCache[url] = it
    }
    val route = parseSkillCaseRoute(redirectUrl, args.productId)
    runtime.reportSkillCaseLinkDecision(
        source = "skill_detail",
        fallbackTarget = "skill_detail_content_link",
        originalUrl = url,
        resolvedUrl = redirectUrl,
        internalRoute = route,
        platform = platform,
    )
    // A null route means the resolved URL has no internal route for this product, so it opens in
    // the content web view.
    if (route != null) {
        navigate(route)
    } else {
        openContentLink("技能任务", redirectUrl)
    }
}
