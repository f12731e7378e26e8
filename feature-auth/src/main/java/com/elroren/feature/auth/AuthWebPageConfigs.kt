/*
 * Builds the configs the auth feature hands to the web contract layer for legal-document pages and
 * enterprise OAuth. The two legal-document builders differ only in entry id and share one
 * navigation origin list and one set of http origins to upgrade. The OAuth builder pairs the
 * caller's URL with a fixed callback scheme.
 */
package com.elroren.feature.auth

import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebOriginAccess

const val AuthLoginProtectionWebUrl = "https://www.coze.cn"

fun authLegalDocumentPresentedPageConfig(url: String): PresentedWebPageConfig {
    return PresentedWebPagePresets.legalDocumentPage(
        entryId = WebEntryId("auth.legal_document"),
        url = url,
        navigationOrigins = AuthLegalDocumentNavigationOrigins,
        httpsUpgradeOrigins = AuthLegalDocumentHttpUpgradeOrigins,
    )
}

fun bindPhoneAgreementPresentedPageConfig(url: String): PresentedWebPageConfig {
    return PresentedWebPagePresets.legalDocumentPage(
        entryId = WebEntryId("auth.bind_phone_agreement"),
        url = url,
        navigationOrigins = AuthLegalDocumentNavigationOrigins,
        httpsUpgradeOrigins = AuthLegalDocumentHttpUpgradeOrigins,
    )
}

fun enterpriseOAuthAuthorizationConfig(url: String): WebAuthorizationConfig {
    return WebAuthorizationConfig(
        entryId = WebEntryId("auth.enterprise_oauth"),
        url = url,
        callbackScheme = CozeCallbackScheme,
    )
}

private const val CozeCallbackScheme = "coze-space"

private val AuthLegalDocumentNavigationOrigins: WebOriginAccess = WebOriginAccess.entryAnd(
    "https://www.cac.gov.cn",
)

/**
 * These origins use the http scheme because they are passed as httpsUpgradeOrigins; keep the host
 * in step with the https navigation origin above.
 */
private val AuthLegalDocumentHttpUpgradeOrigins: Set<String> = setOf(
    "http://www.cac.gov.cn",
)
