/*
 * Builds the presented web page configs for the extension OAuth authorization, credential help and
 * service info pages, and opens the OAuth page. The OAuth config starts from the standard OAuth
 * preset, then replaces its content, navigation origins, session data and chrome. The opener
 * builds that config, opens it and throws only when the result is a failure. The other two pages
 * use the isolated browser preset limited to allowed origins, each under its own entry id.
 */
package com.elroren.feature.extension

import com.elroren.web.contract.PresentedWebChromeConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPageOpener
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebContentConfig
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebRemotePageConstraints
import com.elroren.web.contract.WebResult
import com.elroren.web.contract.CozeCurrentAccountCookieOrigins
import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.policy.WebCookieProfile
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebNavigationScope
import com.elroren.web.policy.WebUrl

internal fun extensionOAuthPresentedPageConfig(
    authorizationUrl: String,
): PresentedWebPageConfig {
    val standardConfig =
        PresentedWebPagePresets.oauthAuthorizationPage(
            entryId = ExtensionOAuthAuthorizationEntryId,
            url = authorizationUrl,
        )

    // Only an https authorization URL contributes its origin; otherwise an empty origin is allowed
    val currentAccountOrigin =
        WebUrl.parse(authorizationUrl)
            ?.takeIf { it.origin.scheme == "https" }
            ?.origin
            ?.toString()
            ?: ""

    // Remote content is limited to the one origin computed above, while navigation and cookies use
    // the current-account cookie origins on the shared data store; the chrome switches to the
    // legacy browser toolbar.
    val config =
        standardConfig.copy(
            page = standardConfig.page.copy(
                content = WebContentConfig.RemotePage(
                    url = authorizationUrl,
                    constraints = WebRemotePageConstraints(
                        allowedOrigins = setOf(currentAccountOrigin),
                    ),
                ),
                navigation = standardConfig.page.navigation.copy(
                    origins = CozeCurrentAccountCookieOrigins.copy(true),
                ),
                sessionData = standardConfig.page.sessionData.copy(
                    WebDataStoreProfile.Shared,
                    cookieProfile = WebCookieProfile.CurrentAccount,
                    cookieOrigins = CozeCurrentAccountCookieOrigins,
                ),
            ),
            chrome = PresentedWebChromeConfig(
                profile = WebChromeProfile.LegacyBrowserToolbar,
            ),
        )

    return config
}

suspend fun PresentedWebPageOpener.openExtensionOAuthAuthorizationPage(
    authorizationUrl: String,
) {
    val config = extensionOAuthPresentedPageConfig(
        authorizationUrl = authorizationUrl,
    )

    val result = open(config)
    // A failure raises IllegalStateException carrying the error code; cancel, close, a callback
    // and a null result all return normally, so the caller learns nothing about which one
    // happened.
    when (result) {
        is WebResult.Failed -> error("OAuth 授权页打开失败：${result.error.code}")
        WebResult.Cancelled,
        WebResult.Closed,
        is WebResult.Callback,
        null,
        -> Unit
    }
}

/**
 * The help and service-info pages share the isolated preset with navigation limited to allowed
 * origins; only the entry id differs.
 */
internal fun extensionCredentialHelpPresentedPageConfig(
    helpUrl: String,
): PresentedWebPageConfig = PresentedWebPagePresets.isolatedBrowserPage(
    entryId = ExtensionCredentialHelpEntryId,
    url = helpUrl,
    navigationScope = WebNavigationScope.AllowedOrigins,
)

internal fun extensionServiceInfoPresentedPageConfig(
    url: String,
): PresentedWebPageConfig = PresentedWebPagePresets.isolatedBrowserPage(
    entryId = ExtensionServiceInfoEntryId,
    url = url,
    navigationScope = WebNavigationScope.AllowedOrigins,
)

private val ExtensionOAuthAuthorizationEntryId: WebEntryId =
    WebEntryId("extension.oauth_authorization")

private val ExtensionCredentialHelpEntryId: WebEntryId =
    WebEntryId("extension.credential_help")

private val ExtensionServiceInfoEntryId: WebEntryId =
    WebEntryId("extension.service_info")
