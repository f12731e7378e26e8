package com.elroren.web.plan

import com.elroren.web.contract.WebIsolatedBrowserProfile
import com.elroren.web.policy.WebBridgeRequestScope
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebNavigationScope
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebUrl

/**
 * Listed origins always pass; other origins need https and a scope other than AllowedOrigins.
 */
fun WebExecutionPlan.TrustedDocument.allowsNavigation(url: WebUrl): Boolean =
    url.origin in navigation.allowedOrigins || navigation.scope != WebNavigationScope.AllowedOrigins && url.origin.scheme == "https"

/**
 * Every condition must hold; a non-default bridge or credential policy, a shared data store or
 * third-party cookies rules this out.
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
 * Plain http is reachable only under browser navigation semantics.
 */
fun WebExecutionPlan.TrustedDocument.allowsBrowserNavigationTarget(url: WebUrl): Boolean =
    allowsNavigation(url) || usesBrowserNavigationSemantics() && (url.origin.scheme == "http" || url.origin.scheme == "https")

fun WebBridgePolicy.allowsRequest(origin: WebOrigin): Boolean =
    origin in requestOrigins || requestScope == WebBridgeRequestScope.AnyPublicHttps && origin.scheme == "https"

/**
 * Exact membership only; a scope-based request permission never implies authentication.
 */
fun WebBridgePolicy.authenticatesRequest(origin: WebOrigin): Boolean = origin in authenticatedRequestOrigins
