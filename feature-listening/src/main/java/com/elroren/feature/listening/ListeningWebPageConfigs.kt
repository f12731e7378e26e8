/*
 * Assembles the listening feature's web page configurations from shared presets, pairing the
 * legal-document page with fixed navigation and HTTPS-upgrade origin rules.
 */
package com.elroren.feature.listening

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebOriginAccess
import com.elroren.web.contract.WebResourceAccessConfig

private val ListeningSummaryLinkEntryId = WebEntryId("listening.summary_link")
/**
 * Combines the entry origin with one government site for legal-document navigation.
 */
private val ListeningLegalDocumentNavigationOrigins =
    WebOriginAccess.entryAnd("https://www.cac.gov.cn")

/**
 * Plain HTTP origin handed to the preset as eligible for upgrading to HTTPS.
 */
private val ListeningLegalDocumentHttpUpgradeOrigins: Set<String> =
    setOf("http://www.cac.gov.cn")

fun listeningVoiceprintPrivacyPresentedPageConfig(url: String): PresentedWebPageConfig =
    PresentedWebPagePresets.legalDocumentPage(
        entryId = WebEntryId("listening.voiceprint_privacy"),
        url = url,
        navigationOrigins = ListeningLegalDocumentNavigationOrigins,
        httpsUpgradeOrigins = ListeningLegalDocumentHttpUpgradeOrigins,
    )

/**
 * Only the presented part is set; the summary link opens through an isolated browser preset.
 */
fun listeningSummaryLinkWebPageConfig(url: String): PlatformWebPageConfig =
    PlatformWebPageConfig(
        presented = PresentedWebPagePresets.isolatedBrowserPage(
            entryId = ListeningSummaryLinkEntryId,
            url = url,
        ),
    )

/**
 * Loads stored HTML by contentId, with resource access tied to one base address.
 */
fun listeningSummaryDocumentEmbeddedPageConfig(contentId: String): EmbeddedWebPageConfig =
    EmbeddedWebPagePresets.htmlDocument(
        entryId = WebEntryId("listening.summary_document"),
        contentId = contentId,
        resources = WebResourceAccessConfig("https://www.listening.example/"),
    )
