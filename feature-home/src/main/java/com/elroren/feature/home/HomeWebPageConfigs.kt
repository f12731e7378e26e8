package com.elroren.feature.home

import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebOriginAccess
import com.elroren.web.policy.WebUserAgentProfile

/**
 * Each web page preset gets its own entry id, so content links and the agent world stay distinct.
 */
private val HomeContentLinkEntryId = WebEntryId("home.content_link")

private val AgentWorldEntryId = WebEntryId("home.agent_world")

/**
 * No origin list is passed here, unlike the agent world page. The return button is placed at the
 * top.
 */
fun homeContentLinkWebPageConfig(url: String): PlatformWebPageConfig = PlatformWebPageConfig(
    page = PresentedWebPagePresets.isolatedBrowserPage(
        entryId = HomeContentLinkEntryId,
        initialUrl = url,
    ),
    returnButtonAtTop = true,
)

/**
 * Keeps the world entry addressable while allowing only the listed HTTPS origins.
 */
fun agentWorldWebPageConfig(url: String): PlatformWebPageConfig = PlatformWebPageConfig(
    page = PresentedWebPagePresets.isolatedBrowserPage(
        entryId = AgentWorldEntryId,
        initialUrl = url,
        originAccess = WebOriginAccess.explicit(
            "https://portal-one.example",
            "https://portal-two.example",
        ),
        userAgentProfile = WebUserAgentProfile.LegacyMicroMessenger,
    ),
)
