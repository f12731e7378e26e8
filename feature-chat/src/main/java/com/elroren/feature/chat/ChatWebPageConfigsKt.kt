/*
 * Builds the web page configurations that chat opens for content links, the a2ui panel, the
 * storage usage notice and embedded a2ui videos. Each function fills a preset from the web
 * contract and gives it a fixed entry id. Content links and the a2ui panel are wrapped in a
 * PlatformWebPageConfig, while the notice and the video return their preset config directly.
 */
package com.elroren.feature.chat

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebOriginAccess
import com.elroren.web.contract.WebRemoteNetworkProfile
import com.elroren.web.contract.WebResourceAccessConfig
import com.elroren.web.contract.CozeCurrentAccountCookieOrigins
import com.elroren.web.policy.WebUserAgentProfile

private val ChatContentLinkEntryId: WebEntryId = WebEntryId("chat.content_link")
private val ChatA2uiPanelEntryId: WebEntryId = WebEntryId("chat.a2ui_panel")
private val ChatLegalDocumentNavigationOrigins: WebOriginAccess = WebOriginAccess
    .entryAnd("https://www.cac.gov.cn")
/**
 * This is the http form of the notice's listed host, and it is passed to the notice page as its
 * httpsUpgradeOrigins.
 */
private val ChatLegalDocumentHttpUpgradeOrigins: Set<String> = setOf(
    "http://www.cac.gov.cn",
)

/**
 * Content links open as an isolated browser navigation page with the LegacyMicroMessenger user
 * agent profile and do not get account cookies, unlike the a2ui panel.
 */
fun chatContentLinkWebPageConfig(url: String): PlatformWebPageConfig = PlatformWebPageConfig(
    presented = PresentedWebPagePresets.isolatedBrowserNavigationPage(
        entryId = ChatContentLinkEntryId,
        url = url,
        userAgentProfile = WebUserAgentProfile.LegacyMicroMessenger,
    ),
)

fun chatA2uiPanelWebPageConfig(url: String): PlatformWebPageConfig =
    accountContentLinkWebPageConfig(
        entryId = ChatA2uiPanelEntryId,
        url = url,
    )

/**
 * The entry id is built inline here, while navigation and upgrade origins come from the shared
 * private constants above.
 */
fun chatStorageUsageNoticePresentedPageConfig(url: String): PresentedWebPageConfig = PresentedWebPagePresets
    .legalDocumentPage(
        entryId = WebEntryId("chat.storage_usage_notice"),
        url = url,
        navigationOrigins = ChatLegalDocumentNavigationOrigins,
        httpsUpgradeOrigins = ChatLegalDocumentHttpUpgradeOrigins,
    )

/**
 * The normalized media URL is the only allowed https origin. Remote network access is turned on
 * only for controlled media embeds.
 */
fun chatA2uiVideoDocumentEmbeddedPageConfig(
    contentId: String,
    normalizedMediaUrl: String,
    usesControlledMediaEmbed: Boolean,
): EmbeddedWebPageConfig = EmbeddedWebPagePresets.htmlDocument(
    entryId = WebEntryId("media.embedded_video"),
    contentId = contentId,
    resources = WebResourceAccessConfig(
        baseUrl = "https://app.example/embedded-video/",
        origins = setOf(normalizedMediaUrl),
        remoteNetworkProfile = if (usesControlledMediaEmbed) {
            WebRemoteNetworkProfile.ControlledMediaEmbed
        } else {
            WebRemoteNetworkProfile.None
        },
    ),
)

/**
 * This is used only by the a2ui panel, and it attaches the CozeCurrentAccountCookieOrigins set to
 * a current-account cookie page preset.
 */
private fun accountContentLinkWebPageConfig(entryId: WebEntryId, url: String): PlatformWebPageConfig =
    PlatformWebPageConfig(
        presented = PresentedWebPagePresets.currentAccountCookiePage(
            entryId = entryId,
            url = url,
            cookieOrigins = CozeCurrentAccountCookieOrigins,
        ),
    )
