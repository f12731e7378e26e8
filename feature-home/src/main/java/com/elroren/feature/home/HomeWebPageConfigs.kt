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
 * No origin list is passed here, unlike the agent world page. The preset's browser toolbar carries
 * the return button.
 */
fun homeContentLinkWebPageConfig(url: String): PlatformWebPageConfig = PlatformWebPageConfig(
    presented = PresentedWebPagePresets.isolatedBrowserPage(
        entryId = HomeContentLinkEntryId,
        url = url,
    ),
)

/**
 * Keeps the world entry addressable while allowing only the listed HTTPS origins.
 */
fun agentWorldWebPageConfig(url: String): PlatformWebPageConfig = PlatformWebPageConfig(
    presented = PresentedWebPagePresets.isolatedBrowserPage(
        entryId = AgentWorldEntryId,
        url = url,
        navigationOrigins = WebOriginAccess.explicit(
            "https://portal-one.example",
            "https://portal-two.example",
        ),
        userAgentProfile = WebUserAgentProfile.LegacyMicroMessenger,
    ),
)
