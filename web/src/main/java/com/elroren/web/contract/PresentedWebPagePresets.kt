/*
 * Builds ready-made PresentedWebPageConfig values for several kinds of embedded page, each pairing
 * a WebPageConfig with chrome settings. The AnnieX preset works in two stages: the public function
 * gathers the entry and child-page origins into one ordered set, then calls the private overload
 * once per child and once for the entry page, so every page it builds shares that origin set for
 * navigation, cookies and the native bridge. The other presets are single calls that fix content,
 * navigation scope, data store and user agent. They differ mainly in how far navigation may reach
 * and whether the current account's cookies are exposed.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebAuthHeaderProfile
import com.elroren.web.policy.WebBridgeRequestScope
import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.policy.WebColorSchemeProfile
import com.elroren.web.policy.WebCookieProfile
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebNavigationScope
import com.elroren.web.policy.WebTrackerScope
import com.elroren.web.policy.WebUserAgentProfile

object PresentedWebPagePresets {
    /**
     * Child pages become rules on the entry page's bridge child navigation, and each rule holds a
     * full page config built from the same origin set, so a child opened from the entry keeps the
     * entry's trust boundary.
     */
    fun annieXPage(config: AnnieXPageConfig): PresentedWebPageConfig {
        val entryOrigin = config.url.httpsOriginOrEmpty()
        // The set keeps insertion order, so the entry origin comes first, and a child page sharing
        // an origin with the entry or with another child adds nothing.
        val trustedOrigins = linkedSetOf(entryOrigin)
        // This loop must finish before the rules below are built, because each child config copies
        // the set into an array when it is built; a child whose URL yields no origin is left out
        // of the set but still gets a rule.
        config.childPages.forEach { page ->
            page.url.httpsOriginOrNull()?.let(trustedOrigins::add)
        }
        // This config carries the schemas but no rules and leaves propagatesDarkTheme at its
        // default of false, so child pages get no children of their own and nesting stops at one
        // level.
        val baseChildNavigation = WebChildNavigationConfig(
            schemas = AnnieXChildSchemas,
        )
        // Only the entry page gets the child rules and dark theme propagation.
        val childNavigation = WebChildNavigationConfig(
            schemas = AnnieXChildSchemas,
            rules = config.childPages.mapTo(linkedSetOf()) { page ->
                WebChildPageRuleConfig(
                    annieXPage(
                        config = config.copy(
                            url = page.url,
                            initialHeaders = emptyMap(),
                            injectsAccountHeader = config.injectsAccountHeader,
                            childPages = emptySet(),
                            chrome = PresentedWebChromeConfig(),
                        ),
                        allowedEntryOrigin = page.url.httpsOriginOrEmpty(),
                        trustedOrigins = trustedOrigins,
                        childNavigation = baseChildNavigation,
                    ),
                )
            },
            propagatesDarkTheme = true,
        )
        // The entry page may load only its own origin as content, while navigation, cookies and
        // the bridge accept every origin gathered above.
        return annieXPage(config, entryOrigin, trustedOrigins, childNavigation)
    }

    /**
     * allowedEntryOrigin limits what the page may load as content, trustedOrigins sets how far
     * navigation, cookies and the bridge reach, and childNavigation passes unchanged into the
     * bridge config.
     */
    private fun annieXPage(
        config: AnnieXPageConfig,
        allowedEntryOrigin: String,
        trustedOrigins: Set<String>,
        childNavigation: WebChildNavigationConfig,
    ): PresentedWebPageConfig {
        // This value is built once and reused for navigation, cookies and the bridge so the three
        // stay identical; the spread copies the set's contents at this moment.
        val trustedOriginAccess = WebOriginAccess.explicit(*trustedOrigins.toTypedArray())
        return PresentedWebPageConfig(
            page = WebPageConfig(
                entryId = config.entryId,
                content = WebContentConfig.RemotePage(
                    url = config.url,
                    initialHeaders = config.initialHeaders,
                    constraints = WebRemotePageConstraints(allowedOrigins = setOf(allowedEntryOrigin)),
                ),
                navigation = WebNavigationConfig(
                    origins = trustedOriginAccess,
                    scope = WebNavigationScope.AnyHttpsWithScopedBridge,
                    callbackSchemes = AnnieXCallbackSchemes,
                    externalSchemes = AnnieXExternalSchemes,
                ),
                sessionData = WebSessionDataConfig(
                    dataStoreProfile = WebDataStoreProfile.Shared,
                    authHeaderProfile = if (config.injectsAccountHeader) {
                        // The account token header is added only when the config asks for it, and
                        // even then only for the entry origin, not for every trusted origin as
                        // cookies are.
                        WebAuthHeaderProfile.CurrentAccountToken
                    } else {
                        WebAuthHeaderProfile.None
                    },
                    authHeaderOrigins = if (config.injectsAccountHeader) {
                        WebOriginAccess.entryOnly
                    } else {
                        WebOriginAccess.none
                    },
                    cookieProfile = WebCookieProfile.CurrentAccount,
                    cookieOrigins = trustedOriginAccess,
                    allowsThirdPartyCookies = true,
                ),
                nativeInterop = WebNativeInteropConfig.AnnieX(
                    origins = trustedOriginAccess,
                    methods = AnnieXMethods,
                    requestScope = WebBridgeRequestScope.AnyPublicHttps,
                    authenticatedRequestOrigins = WebOriginAccess.explicit(
                        *buildSet {
                            // Authenticated bridge requests may target the fixed API origins plus
                            // every trusted page origin, and the set drops any overlap between the
                            // two.
                            addAll(AnnieXAuthenticatedApiOriginValues)
                            addAll(trustedOrigins)
                        }.toTypedArray(),
                    ),
                    tracker = WebTrackerConfig(scope = WebTrackerScope.AnyEvent),
                    logoutCapability = config.logoutCapability,
                    childNavigation = childNavigation,
                ),
                rendering = WebRenderingConfig(
                    userAgentProfile = WebUserAgentProfile.CozeAnnieX,
                    colorSchemeProfile = config.colorSchemeProfile,
                    allowsJavaScript = true,
                    allowsMediaPlayback = true,
                ),
            ),
            chrome = config.chrome,
        )
    }

    /**
     * Both origin-access arguments are resolved into explicit lists before building, because only
     * here is the entry origin derived from the URL; by default navigation reaches just the entry
     * origin.
     */
    fun currentAccountCookiePage(
        entryId: WebEntryId,
        url: String,
        navigationOrigins: WebOriginAccess = WebOriginAccess.entryOnly,
        cookieOrigins: WebOriginAccess,
        userAgentProfile: WebUserAgentProfile = WebUserAgentProfile.SystemDefault,
        colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    ): PresentedWebPageConfig {
        // When this is null, includesEntryOrigin adds nothing to either list and only the
        // additional origins remain.
        val entryOrigin = url.httpsOriginOrNull()
        val allowedNavigationOrigins = linkedSetOf<String>().apply {
            if (navigationOrigins.includesEntryOrigin && entryOrigin != null) add(entryOrigin)
            addAll(navigationOrigins.additionalOrigins)
        }
        // For example, if navigationOrigins contributes only the entry origin and cookieOrigins
        // contributes the entry plus one more origin, both lists end as the entry origin followed
        // by that origin, because of the merge below.
        val allowedCookieOrigins = linkedSetOf<String>().apply {
            if (cookieOrigins.includesEntryOrigin && entryOrigin != null) add(entryOrigin)
            addAll(cookieOrigins.additionalOrigins)
        }
        // Cookie origins must also be reachable by navigation.
        allowedNavigationOrigins.addAll(allowedCookieOrigins)

        // Content stays limited to the entry origin, and navigation is confined to the resolved
        // list rather than the AnyHttps scopes the other presets use.
        return PresentedWebPageConfig(
            page = WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.RemotePage(
                    url = url,
                    constraints = WebRemotePageConstraints(
                        allowedOrigins = setOf(entryOrigin.orEmpty()),
                    ),
                ),
                navigation = WebNavigationConfig(
                    origins = WebOriginAccess.explicit(
                        *allowedNavigationOrigins.toTypedArray(),
                    ),
                    scope = WebNavigationScope.AllowedOrigins,
                ),
                sessionData = WebSessionDataConfig(
                    dataStoreProfile = WebDataStoreProfile.Shared,
                    cookieProfile = WebCookieProfile.CurrentAccount,
                    cookieOrigins = WebOriginAccess.explicit(
                        *allowedCookieOrigins.toTypedArray(),
                    ),
                    allowsThirdPartyCookies = true,
                ),
                rendering = WebRenderingConfig(
                    userAgentProfile = userAgentProfile,
                    colorSchemeProfile = colorSchemeProfile,
                    allowsJavaScript = true,
                ),
            ),
            chrome = PresentedWebChromeConfig(
                profile = WebChromeProfile.LegacyBrowserToolbar,
            ),
        )
    }

    /**
     * The caller's origin access passes through unresolved, and no cookie profile or bridge is
     * set; the defaults give a wide HTTPS scope and a data store that is ephemeral where
     * supported.
     */
    fun isolatedBrowserPage(
        entryId: WebEntryId,
        url: String,
        navigationOrigins: WebOriginAccess = WebOriginAccess.entryOnly,
        navigationScope: WebNavigationScope = WebNavigationScope.AnyHttps,
        userAgentProfile: WebUserAgentProfile = WebUserAgentProfile.SystemDefault,
        dataStoreProfile: WebDataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
        colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    ): PresentedWebPageConfig {
        return PresentedWebPageConfig(
            page = WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.RemotePage(url = url),
                navigation = WebNavigationConfig(
                    origins = navigationOrigins,
                    scope = navigationScope,
                ),
                sessionData = WebSessionDataConfig(dataStoreProfile = dataStoreProfile),
                rendering = WebRenderingConfig(
                    userAgentProfile = userAgentProfile,
                    colorSchemeProfile = colorSchemeProfile,
                    allowsJavaScript = true,
                ),
            ),
            chrome = PresentedWebChromeConfig(
                profile = WebChromeProfile.LegacyBrowserToolbar,
            ),
        )
    }

    /**
     * Opens an HTTPS target in an isolated browser with an ephemeral data store where supported.
     */
    fun isolatedBrowserNavigationPage(
        entryId: WebEntryId,
        url: String,
        userAgentProfile: WebUserAgentProfile = WebUserAgentProfile.SystemDefault,
        colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    ): PresentedWebPageConfig {
        // No origins argument is given, so WebNavigationConfig's default origin access applies,
        // and unlike isolatedBrowserPage the caller can choose neither scope nor data store.
        return PresentedWebPageConfig(
            page = WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.RemotePage(url = url),
                navigation = WebNavigationConfig(
                    scope = WebNavigationScope.AnyHttpsBrowser,
                    isolatedBrowserProfile = WebIsolatedBrowserProfile.AnyHttps,
                ),
                sessionData = WebSessionDataConfig(
                    dataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
                ),
                rendering = WebRenderingConfig(
                    userAgentProfile = userAgentProfile,
                    colorSchemeProfile = colorSchemeProfile,
                    allowsJavaScript = true,
                ),
            ),
            chrome = PresentedWebChromeConfig(
                profile = WebChromeProfile.LegacyBrowserToolbar,
            ),
        )
    }

    /**
     * Nothing here can be overridden: the only callback scheme is the literal below, and because
     * no chrome is passed, PresentedWebChromeConfig's default applies instead of the legacy
     * toolbar.
     */
    fun oauthAuthorizationPage(
        entryId: WebEntryId,
        url: String,
    ): PresentedWebPageConfig {
        return PresentedWebPageConfig(
            page = WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.RemotePage(url = url),
                navigation = WebNavigationConfig(
                    scope = WebNavigationScope.AnyHttpsOAuth,
                    callbackSchemes = setOf("coze-space"),
                ),
                sessionData = WebSessionDataConfig(
                    dataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
                ),
                rendering = WebRenderingConfig(
                    allowsJavaScript = true,
                ),
            ),
        )
    }

    /**
     * Public documents use the shared data store but no cookie profile, always send the
     * LegacyMicroMessenger user agent, and pass httpsUpgradeOrigins through, which is empty by
     * default.
     */
    fun legalDocumentPage(
        entryId: WebEntryId,
        url: String,
        navigationOrigins: WebOriginAccess = WebOriginAccess.entryOnly,
        httpsUpgradeOrigins: Set<String> = emptySet(),
        colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
    ): PresentedWebPageConfig {
        return PresentedWebPageConfig(
            page = WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.RemotePage(url = url),
                navigation = WebNavigationConfig(
                    origins = navigationOrigins,
                    httpsUpgradeOrigins = httpsUpgradeOrigins,
                    scope = WebNavigationScope.AnyHttpsPublicDocument,
                ),
                sessionData = WebSessionDataConfig(dataStoreProfile = WebDataStoreProfile.Shared),
                rendering = WebRenderingConfig(
                    userAgentProfile = WebUserAgentProfile.LegacyMicroMessenger,
                    colorSchemeProfile = colorSchemeProfile,
                    allowsJavaScript = true,
                ),
            ),
            chrome = PresentedWebChromeConfig(
                profile = WebChromeProfile.LegacyBrowserToolbar,
            ),
        )
    }
}
