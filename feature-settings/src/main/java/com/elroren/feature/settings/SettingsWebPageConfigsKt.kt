/*
 * Builds the configurations for the web pages the settings feature opens, each tagged with its own
 * entry id and a fixed or caller-supplied URL. Most pages go through PresentedWebPagePresets: an
 * AnnieX page, an isolated browser page or a legal-document page. Legal documents usually pass
 * through a private helper that adds one shared navigation allow-list and one HTTPS-upgrade set.
 * The public-information page picks between the browser and legal-document presets by exact URL
 * match. The invoice page percent-encodes the order id by hand before appending it as a query.
 */
package com.elroren.feature.settings

import com.elroren.web.policy.WebChromeProfile
import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.web.contract.AnnieXLogoutCapability
import com.elroren.web.contract.AnnieXPageConfig
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.PlatformWebPageConfig
import com.elroren.web.contract.PresentedWebChromeConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebOriginAccess
import com.elroren.web.policy.WebColorSchemeProfile
import com.elroren.web.policy.WebDataStoreProfile

/**
 * The public-information id is shared by both branches of aboutPublicInformationWebPageConfig, so
 * either preset reports the same entry.
 */
private val PublicInformationEntryId = WebEntryId("settings.public_information")
private val IcpRecordEntryId = WebEntryId("settings.icp_record")
private val NotificationContentLinkEntryId = WebEntryId("notifications.content_link")
/**
 * Given as navigation origins to each page built through legalDocumentPresentedPageConfig.
 */
private val SettingsLegalDocumentNavigationOrigins = WebOriginAccess.entryAnd("https://www.cac.gov.cn")
/**
 * Given to the same pages as their HTTPS-upgrade set; it holds the http form of the origin allowed
 * above.
 */
private val SettingsLegalDocumentHttpUpgradeOrigins = setOf("http://www.cac.gov.cn")

/**
 * The URL carries hide_nav_bar=1, and the chrome uses the legacy browser toolbar profile, while
 * the other AnnieX pages here keep the default chrome.
 */
fun inviteRewardPresentedPageConfig(): PresentedWebPageConfig {
    return PresentedWebPagePresets.annieXPage(
        AnnieXPageConfig(
            entryId = WebEntryId("growth.invite"),
            url = "https://code.app.example/h5/invite?hide_nav_bar=1",
            chrome = PresentedWebChromeConfig(profile = WebChromeProfile.LegacyBrowserToolbar),
        ),
    )
}

fun invoicePresentedPageConfig(orderId: String? = null): PresentedWebPageConfig {
    // A null, empty or blank order id gives no query at all. Otherwise the id is encoded, so "A 1"
    // becomes "?order_id=A%201".
    val query = orderId?.takeIf { it.isNotBlank() }?.let { "?order_id=${it.percentEncodeQueryComponent()}" }.orEmpty()
    return PresentedWebPagePresets.annieXPage(
        AnnieXPageConfig(
            entryId = WebEntryId("commerce.invoice_list"),
            url = "https://code.app.example/h5/invoice/list-status$query",
        ),
    )
}

/**
 * The URL and initial headers come straight from the domain config, and the page is given the
 * capability to complete account unregistration.
 */
fun cancelAccountPresentedPageConfig(config: CancelAccountWebViewConfig): PresentedWebPageConfig {
    return PresentedWebPagePresets.annieXPage(
        AnnieXPageConfig(
            entryId = WebEntryId("settings.cancel_account"),
            url = config.url,
            initialHeaders = config.headers,
            logoutCapability = AnnieXLogoutCapability.CompleteAccountUnregister,
        ),
    )
}

fun commerceActivityPresentedPageConfig(url: String): PresentedWebPageConfig {
    return PresentedWebPagePresets.isolatedBrowserPage(WebEntryId("settings.commerce_activity"), url)
}

/**
 * The agreement and policy builders below differ only in entry id and URL, and all share the
 * helper's origin rules.
 */
fun applicationAgreementPresentedPageConfig(url: String): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("app.agreement"),
        url = url,
    )
}

fun settingsAgreementPresentedPageConfig(url: String): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("settings.agreement"),
        url = url,
    )
}

fun privateAgreementPresentedPageConfig(url: String): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("settings.private_agreement"),
        url = url,
    )
}

fun subscriptionAgreementPresentedPageConfig(url: String): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("commerce.subscription_agreement"),
        url = url,
    )
}

fun unregisterPolicyPresentedPageConfig(): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("settings.unregister_policy"),
        url = "https://cdn.app.example/obj/policy/" +
            "delete-account.html",
    )
}

fun benefitDiffPresentedPageConfig(): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("settings.benefit_diff"),
        url = "https://www.app.example/benefits-diff",
    )
}

fun accessNotePresentedPageConfig(): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("settings.access_note"),
        url = "https://cdn.app.example/obj/policy/" +
            "open-source.html",
    )
}

fun dataProcessingAddendumPresentedPageConfig(): PresentedWebPageConfig {
    return legalDocumentPresentedPageConfig(
        entryId = WebEntryId("settings.data_processing_addendum"),
        url = "https://cdn.app.example/obj/policy/" +
            "data-process.html",
    )
}

/**
 * Only the two exact strings listed open in an isolated browser with an ephemeral data store and
 * light-only colors. Any other URL becomes a legal document, including the same address with a
 * trailing slash. Either result is wrapped in PlatformWebPageConfig.
 */
fun aboutPublicInformationWebPageConfig(url: String): PlatformWebPageConfig {
    val config = when (url) {
        "https://www.app.example",
        "https://www.app.example/cn-business-license",
        -> browserPresentedPageConfig(
            entryId = PublicInformationEntryId,
            url = url,
            dataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
            colorSchemeProfile = WebColorSchemeProfile.LightOnly,
        )

        else -> legalDocumentPresentedPageConfig(
            entryId = PublicInformationEntryId,
            url = url,
        )
    }
    return PlatformWebPageConfig(config)
}

/**
 * This page calls the preset directly, so it omits the shared navigation and upgrade origins and
 * forces light-only colors.
 */
fun icpRecordPresentedPageConfig(url: String): PresentedWebPageConfig {
    return PresentedWebPagePresets.legalDocumentPage(
        entryId = IcpRecordEntryId,
        url = url,
        colorSchemeProfile = WebColorSchemeProfile.LightOnly,
    )
}

/**
 * Uses the same isolated-browser preset as notificationDocumentPresentedPageConfig, but with a
 * different entry id and wrapped as a platform config.
 */
fun notificationContentLinkWebPageConfig(url: String): PlatformWebPageConfig =
    PlatformWebPageConfig(
        PresentedWebPagePresets.isolatedBrowserPage(NotificationContentLinkEntryId, url),
    )

fun notificationDocumentPresentedPageConfig(url: String): PresentedWebPageConfig {
    return PresentedWebPagePresets.isolatedBrowserPage(WebEntryId("content.in_app_link"), url)
}

/**
 * Builds an embedded preview rather than a presented page.
 */
fun favoritePreviewEmbeddedPageConfig(url: String): EmbeddedWebPageConfig {
    return EmbeddedWebPagePresets.isolatedBrowserPreview(WebEntryId("settings.favorite_preview"), url)
}

private fun legalDocumentPresentedPageConfig(
    entryId: WebEntryId,
    url: String,
): PresentedWebPageConfig {
    return PresentedWebPagePresets.legalDocumentPage(
        entryId = entryId,
        url = url,
        navigationOrigins = SettingsLegalDocumentNavigationOrigins,
        httpsUpgradeOrigins = SettingsLegalDocumentHttpUpgradeOrigins,
    )
}

/**
 * The public-information caller passes the same data-store profile as the default, so only its
 * color scheme differs from the defaults.
 */
private fun browserPresentedPageConfig(
    entryId: WebEntryId,
    url: String,
    dataStoreProfile: WebDataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
    colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
): PresentedWebPageConfig {
    return PresentedWebPagePresets.isolatedBrowserPage(
        entryId = entryId,
        url = url,
        dataStoreProfile = dataStoreProfile,
        colorSchemeProfile = colorSchemeProfile,
    )
}

// Percent-encodes every UTF-8 byte outside the unreserved set (letters, digits, '-', '_', '.', '~').
private fun String.percentEncodeQueryComponent(): String = buildString {
    // Encoding works on UTF-8 bytes, so a non-ASCII character becomes several escapes: "é" gives
    // "%C3%A9".
    encodeToByteArray().forEach { byte ->
        val value = byte.toInt() and 0xff
        val char = value.toChar()
        // The ranges cover a-z, A-Z and 0-9. Bytes 0x80 and above match none of these tests and
        // are always escaped.
        if ((value in 0x61..0x7a) ||
            (value in 0x41..0x5a) ||
            (value in 0x30..0x39) ||
            char == '-' ||
            char == '_' ||
            char == '.' ||
            char == '~'
        ) {
            append(char)
        } else {
            append('%')
            // Padding keeps values below 16 two digits wide, so a newline (10) becomes "%0A", not
            // "%A".
            append(value.toString(16).uppercase().padStart(2, '0'))
        }
    }
}
