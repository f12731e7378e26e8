/*
 * Chooses how a web entry runs: as an in-app document governed by resource, navigation, bridge,
 * credential and experience policies, as a platform sign-in flow ending at a callback scheme, or
 * as an external browser open. The extension functions read a document's policies to decide which
 * navigation targets and bridge requests are let through.
 */
package com.elroren.web.plan

import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebIsolatedBrowserProfile
import com.elroren.web.policy.WebBridgeRequestScope
import com.elroren.web.policy.WebColorSchemeProfile
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebNavigationScope
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebUrl

sealed interface WebExecutionPlan {
    val entryId: WebEntryId

    data class TrustedDocument(
        override val entryId: WebEntryId,
        val content: ContentSource,
        val presentation: Presentation,
        val resources: WebDocumentResourcePolicy = WebDocumentResourcePolicy(),
        val navigation: WebNavigationPolicy = WebNavigationPolicy(),
        val bridge: WebBridgePolicy = WebBridgePolicy(),
        val credentials: WebCredentialPolicy = WebCredentialPolicy(),
        val experience: WebExperiencePolicy = WebExperiencePolicy(),
    ) : WebExecutionPlan {
        /**
         * Exactly one of these two getters is non-null, since the content is either a remote URL
         * or an HTML document.
         */
        val initialUrl: WebUrl?
            get() = (content as? ContentSource.RemoteUrl)?.url
        val documentContentId: String?
            get() = (content as? ContentSource.HtmlDocument)?.contentId

        enum class Presentation { FullScreen, Embedded }

        sealed interface ContentSource {
            data class RemoteUrl(val url: WebUrl) : ContentSource
            data class HtmlDocument(val contentId: String) : ContentSource
        }
    }

    data class PlatformAuth(
        override val entryId: WebEntryId,
        val authorizationUrl: WebUrl,
        val callbackScheme: String,
    ) : WebExecutionPlan

    data class External(
        override val entryId: WebEntryId,
        val targetUrl: WebUrl,
        val colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
        val allowsHttp: Boolean = false,
    ) : WebExecutionPlan
}

/**
 * Because && binds tighter than ||, a listed origin always passes; an unlisted https origin passes
 * only when the scope isn't AllowedOrigins.
 */
fun WebExecutionPlan.TrustedDocument.allowsNavigation(url: WebUrl): Boolean =
    url.origin in navigation.allowedOrigins || navigation.scope != WebNavigationScope.AllowedOrigins && url.origin.scheme == "https"

/**
 * Bridge and credentials must equal their default instances under data-class equality, so changing
 * any field of either turns browser semantics off.
 */
fun WebExecutionPlan.TrustedDocument.usesBrowserNavigationSemantics(): Boolean =
    presentation == WebExecutionPlan.TrustedDocument.Presentation.FullScreen &&
        navigation.scope == WebNavigationScope.AnyHttpsBrowser &&
        navigation.preservesFailedContent &&
        navigation.isolatedBrowserProfile == WebIsolatedBrowserProfile.AnyHttps &&
        bridge == WebBridgePolicy() &&
        credentials == WebCredentialPolicy() &&
        experience.dataStoreProfile != WebDataStoreProfile.Shared &&
        !experience.allowsThirdPartyCookies

/**
 * Plain http targets pass here only in browser-semantics mode; allowsNavigation alone never admits
 * an unlisted http origin.
 */
fun WebExecutionPlan.TrustedDocument.allowsBrowserNavigationTarget(url: WebUrl): Boolean =
    allowsNavigation(url) || usesBrowserNavigationSemantics() && (url.origin.scheme == "http" || url.origin.scheme == "https")

fun WebBridgePolicy.allowsRequest(origin: WebOrigin): Boolean =
    origin in requestOrigins || requestScope == WebBridgeRequestScope.AnyPublicHttps && origin.scheme == "https"

/**
 * No scope fallback applies, so an origin can pass allowsRequest yet not be authenticated.
 */
fun WebBridgePolicy.authenticatesRequest(origin: WebOrigin): Boolean = origin in authenticatedRequestOrigins
