/*
 * Turns a clicked skill case URL into either an in-app route or an external content link.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

/**
 * 处理点击技能案例链接。
 *
 * 先从缓存取解析后的 URL，没有时再解析并写入缓存；
 * 能落地到本地页面就 navigate，不能落地再用 openContentLink 打开。
 */
internal suspend fun openSkillCaseLink(
    skillTaskRedirectUrlCache: MutableMap<String, String>,
    url: String,
    runtime: CozeRuntimeDepend,
    productId: String,
    navigate: (String) -> Unit,
    openContentLink: (String, String) -> Unit,
) {
    // The caller-owned map is keyed by the original url, so a repeat click skips
    // resolveSkillCaseUrl.
    val targetUrl = skillTaskRedirectUrlCache[url]
        ?: runtime.resolveSkillCaseUrl(url).also { skillTaskRedirectUrlCache[url] = it }
    val route = parseSkillCaseRoute(targetUrl, productId)
    // A null route means the target has no local page, so it opens as a content link.
    if (route != null) {
        navigate(route)
    } else {
        openContentLink("技能任务", targetUrl)
    }
}
