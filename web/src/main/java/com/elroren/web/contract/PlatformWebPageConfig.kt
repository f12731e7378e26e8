/*
 * Wraps a presented page and, at construction, derives the config that external-browser openers
 * need from it. Construction throws IllegalArgumentException unless the page content is a
 * RemotePage.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebUrl

data class PlatformWebPageConfig(
    val presented: PresentedWebPageConfig,
    val allowsHttpExternal: Boolean = false,
) {
    val external: ExternalWebPageConfig = presented.page.content.let {
        val remote = it as? WebContentConfig.RemotePage
            ?: throw IllegalArgumentException("Platform-selected Web pages must use remote content")
        ExternalWebPageConfig(
            entryId = presented.page.entryId,
            url = remote.url,
            colorSchemeProfile = presented.page.rendering.colorSchemeProfile,
            allowsHttp = allowsHttpExternal,
        )
    }
    /**
     * True only when allowsHttpExternal is set and the URL parses with scheme http. An unparseable
     * URL or an https URL gives false.
     */
    val requiresExternal: Boolean = if (allowsHttpExternal) {
        WebUrl.parse(external.url)?.origin?.scheme == "http"
    } else {
        false
    }
}
