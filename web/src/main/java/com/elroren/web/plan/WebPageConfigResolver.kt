/*
 * Turns external, authorization, presented and embedded page configurations into execution plans,
 * and returns either Success with the plan or Rejected with a short code. The trusted-document
 * path parses the content, then navigation origins, then the bridge policy, then the credential
 * policy, and returns at the first failure before it builds a TrustedDocument. Every plan built
 * here passes through the injected validator, and a rejection from the validator passes its code
 * through unchanged. Child pages named in bridge child navigation are resolved again through the
 * same private resolve with a higher depth, which MaxChildDepth limits.
 */
package com.elroren.web.plan

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebChildNavigationConfig
import com.elroren.web.contract.WebChildPageRuleConfig
import com.elroren.web.contract.WebContentConfig
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebNativeInteropConfig
import com.elroren.web.contract.WebOriginAccess
import com.elroren.web.contract.WebPageConfig
import com.elroren.web.contract.WebResourceAccessConfig
import com.elroren.web.policy.WebAuthHeaderProfile
import com.elroren.web.policy.WebBridgeMethod
import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.policy.WebCookieProfile
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.policy.WebUrl

/**
 * The only field is the validator. A plan comes back as Success only after validator.validate
 * accepts it, so the checks in this class are a first filter that runs before the validator's own
 * rules.
 */
class WebPageConfigResolver(
    private val validator: WebPlanValidator,
) {
    fun resolve(config: ExternalWebPageConfig): WebPlanResolution {
        if (!isValidEntryId(config.entryId)) {
            return WebPlanResolution.Rejected("invalid_entry_id")
        }
        val url = WebUrl.parse(config.url)
            ?.takeIf { parsed ->
                parsed.origin.scheme == "https" || config.allowsHttp && parsed.origin.scheme == "http"
            }
            ?: return WebPlanResolution.Rejected("invalid_url")
        return WebExecutionPlan.External(config.entryId, url, config.colorSchemeProfile, config.allowsHttp)
            .validate()
    }

    fun resolve(config: WebAuthorizationConfig): WebPlanResolution {
        if (!isValidEntryId(config.entryId)) {
            return WebPlanResolution.Rejected("invalid_entry_id")
        }
        // Authorization URLs must be https, and no http opt-in exists here. The callback scheme is
        // passed on as given, so the validator is left to judge it.
        val url = config.url.toHttpsUrlOrNull() ?: return WebPlanResolution.Rejected("invalid_url")
        return WebExecutionPlan.PlatformAuth(config.entryId, url, config.callbackScheme)
            .validate()
    }

    /**
     * Presented pages pass their own config as chrome, so its chrome profile and top-inset flag
     * reach the experience policy. Depth 0 marks a top-level page.
     */
    fun resolve(config: PresentedWebPageConfig): WebPlanResolution =
        resolve(config.page, WebExecutionPlan.TrustedDocument.Presentation.FullScreen, config, 0)

    /**
     * Embedded pages pass null chrome, so chromeProfile falls back to None and
     * appliesPlatformTopInset ends up false.
     */
    fun resolve(config: EmbeddedWebPageConfig): WebPlanResolution =
        resolve(config.page, WebExecutionPlan.TrustedDocument.Presentation.Embedded, null, 0)

    /**
     * childDepth is 0 for top-level pages and 1 for a page resolved from a child rule.
     * toChildNavigationPolicy compares it with MaxChildDepth.
     */
    private fun resolve(
        page: WebPageConfig,
        presentation: WebExecutionPlan.TrustedDocument.Presentation,
        chrome: PresentedWebPageConfig?,
        childDepth: Int,
    ): WebPlanResolution {
        fun rejected(code: String): WebPlanResolution.Rejected =
            WebPlanResolution.Rejected(code)

        if (!isValidEntryId(page.entryId)) {
            return rejected("invalid_entry_id")
        }
        // Each content branch produces a ParsedContent. Its entryOrigin is the origin that every
        // later includesEntryOrigin flag adds to its set.
        val parsedContent = when (val content = page.content) {
            is WebContentConfig.RemotePage -> {
                val url = content.url.toHttpsUrlOrNull() ?: return rejected("invalid_url")
                // The `return` inside mapTo leaves the whole resolve. One non-https origin string
                // rejects the page with invalid_origin, and an empty list puts no origin limit on
                // the URL here.
                val allowedOrigins = content.constraints.allowedOrigins
                    .mapTo(mutableSetOf()) { origin -> origin.toOriginOrNull("https") ?: return rejected("invalid_origin") }
                if (allowedOrigins.isNotEmpty() && url.origin !in allowedOrigins) {
                    return rejected("origin_or_path_denied")
                }
                // Every declared prefix must be well formed, even one that would never match, so
                // one malformed prefix denies the page.
                if (content.constraints.requiredPathPrefixes.any { !isValidPathPrefix(it) }) {
                    return rejected("origin_or_path_denied")
                }
                if (content.constraints.requiredPathPrefixes.isNotEmpty()) {
                    if (!isSafeRequestPath(url.path)) {
                        return rejected("origin_or_path_denied")
                    }
                    // The URL passes if any one prefix matches. The prefix "/app" matches "/app"
                    // and "/app/x" but not "/apple".
                    if (content.constraints.requiredPathPrefixes.none { pathPrefix ->
                            matchesPathPrefix(url.path, pathPrefix)
                        }
                    ) {
                        return rejected("origin_or_path_denied")
                    }
                }
                // Pages carrying credentials or a native bridge must pin their allowed origins.
                if (page.requiresPinnedEntry() && allowedOrigins.isEmpty()) {
                    return rejected("privileged_entry_constraint_required")
                }
                // Remote content gets an empty resource policy. The initial headers go through
                // WebHeaderPolicy.sanitize, and a null result rejects the page with header_denied.
                ParsedContent(
                    content = WebExecutionPlan.TrustedDocument.ContentSource.RemoteUrl(url),
                    entryOrigin = url.origin,
                    resources = WebDocumentResourcePolicy(),
                    initialHeaders = WebHeaderPolicy.sanitize(content.initialHeaders)
                        ?: return rejected("header_denied"),
                )
            }
            is WebContentConfig.HtmlDocument -> {
                // Inline HTML is allowed only in Embedded presentation. Presented pages and child
                // pages always resolve as FullScreen, so for them this branch rejects.
                if (presentation != WebExecutionPlan.TrustedDocument.Presentation.Embedded) {
                    return rejected("html_document_presentation_denied")
                }
                // A content id must not be blank and must be at most 512 characters long.
                if (content.contentId.isBlank() || content.contentId.length > MaxContentIdLength) {
                    return rejected("invalid_content_id")
                }
                val resources = content.resources.toPolicy() ?: return rejected("invalid_resource")
                ParsedContent(
                    content = WebExecutionPlan.TrustedDocument.ContentSource.HtmlDocument(content.contentId),
                    entryOrigin = requireNotNull(resources.baseUrl).origin,
                    resources = resources,
                    initialHeaders = emptyMap(),
                )
            }
        }
        val navigationOrigins = page.navigation.origins.resolve(parsedContent.entryOrigin)
            ?: return rejected("invalid_origin")
        if (parsedContent.entryOrigin !in navigationOrigins) {
            return rejected("invalid_origin")
        }
        // Unlike every other origin list here, these must parse with the http scheme, so an https
        // entry rejects the page.
        val httpsUpgradeOrigins = page.navigation.httpsUpgradeOrigins
            .mapTo(mutableSetOf()) { origin -> origin.toOriginOrNull("http") ?: return rejected("invalid_origin") }
        // Each interop variant builds its own WebBridgePolicy, and None gets the default one.
        val interop = when (val nativeInterop = page.nativeInterop) {
            WebNativeInteropConfig.None -> WebBridgePolicy()
            is WebNativeInteropConfig.AnnieX -> {
                // AnnieX interop needs remote content, and that same remote content is what makes
                // requiresPinnedEntry demand allowed origins.
                if (page.content !is WebContentConfig.RemotePage) {
                    return rejected(AnnieXContentDenied)
                }
                // The logout capability and the Logout method must come together. A capability
                // without Logout, or Logout without a capability, gives LogoutCapabilityMismatch.
                if ((nativeInterop.logoutCapability != null) !=
                    (WebBridgeMethod.Logout in nativeInterop.methods)
                ) {
                    return rejected(LogoutCapabilityMismatch)
                }
                // Any non-default child navigation needs the Open bridge method.
                if (nativeInterop.childNavigation != WebChildNavigationConfig() &&
                    WebBridgeMethod.Open !in nativeInterop.methods
                ) {
                    return rejected(ChildNavigationMethodMismatch)
                }
                // Each of the three origin sets below is built the same way: the https additional
                // origins, plus the entry origin when includesEntryOrigin is set.
                WebBridgePolicy(
                    origins = nativeInterop.origins.additionalOrigins
                        .mapTo(mutableSetOf()) { origin ->
                            origin.toOriginOrNull("https") ?: return rejected("invalid_origin")
                        }
                        .also { origins ->
                            if (nativeInterop.origins.includesEntryOrigin) {
                                origins += parsedContent.entryOrigin
                            }
                        },
                    methods = nativeInterop.methods,
                    requestOrigins = nativeInterop.requestOrigins.additionalOrigins
                        .mapTo(mutableSetOf()) { origin -> origin.toOriginOrNull("https") ?: return rejected("invalid_origin") }
                        .also { origins ->
                            if (nativeInterop.requestOrigins.includesEntryOrigin) {
                                origins += parsedContent.entryOrigin
                            }
                        },
                    requestScope = nativeInterop.requestScope,
                    authenticatedRequestOrigins = nativeInterop.authenticatedRequestOrigins.additionalOrigins
                        .mapTo(mutableSetOf()) { origin -> origin.toOriginOrNull("https") ?: return rejected("invalid_origin") }
                        .also { origins ->
                            if (nativeInterop.authenticatedRequestOrigins.includesEntryOrigin) {
                                origins += parsedContent.entryOrigin
                            }
                        },
                    trackerEventNames = nativeInterop.tracker.eventNames,
                    trackerEventPrefixes = nativeInterop.tracker.eventPrefixes,
                    trackerScope = nativeInterop.tracker.scope,
                    logoutCapability = nativeInterop.logoutCapability,
                    childNavigation = nativeInterop.childNavigation.toChildNavigationPolicy(
                        parentEntryId = page.entryId,
                        childDepth = childDepth,
                    ) ?: return rejected(InvalidChildNavigation),
                )
            }
            is WebNativeInteropConfig.EmbeddedProtocol -> {
                // EmbeddedProtocol interop needs inline HTML content and a profile other than
                // None.
                if (page.content !is WebContentConfig.HtmlDocument) {
                    return rejected(EmbeddedProtocolContentDenied)
                }
                if (nativeInterop.profile == WebProtocolProfile.None) {
                    return rejected(InvalidProtocolProfile)
                }
                WebBridgePolicy(protocolProfile = nativeInterop.profile)
            }
            is WebNativeInteropConfig.PluginApp -> {
                // PluginApp interop also needs inline HTML, and it reports a mismatch with the
                // same code as EmbeddedProtocol. Its profile is fixed to PluginApp.
                if (page.content !is WebContentConfig.HtmlDocument) {
                    return rejected(EmbeddedProtocolContentDenied)
                }
                WebBridgePolicy(
                    protocolProfile = WebProtocolProfile.PluginApp,
                    pluginAppRegistrationId = nativeInterop.registrationId,
                )
            }
        }
        // The header and cookie origin sets follow the same pattern of https additional origins
        // plus an optional entry origin.
        val credentials = WebCredentialPolicy(
            initialHeaders = parsedContent.initialHeaders,
            authHeaderProfile = page.sessionData.authHeaderProfile,
            authHeaderOrigins = page.sessionData.authHeaderOrigins.additionalOrigins
                .mapTo(mutableSetOf()) { origin ->
                    origin.toOriginOrNull("https") ?: return rejected("invalid_origin")
                }.also { origins ->
                    if (page.sessionData.authHeaderOrigins.includesEntryOrigin) {
                        origins += parsedContent.entryOrigin
                    }
                },
            cookieProfile = page.sessionData.cookieProfile,
            cookieOrigins = page.sessionData.cookieOrigins.additionalOrigins
                .mapTo(mutableSetOf()) { origin ->
                    origin.toOriginOrNull("https") ?: return rejected("invalid_origin")
                }.also { origins ->
                    if (page.sessionData.cookieOrigins.includesEntryOrigin) {
                        origins += parsedContent.entryOrigin
                    }
                },
        )
        // includesEntryOrigin alone makes the set non-empty. A page with profile None and
        // includesEntryOrigin true is therefore rejected even when it lists no origins.
        if (credentials.authHeaderProfile == WebAuthHeaderProfile.None && credentials.authHeaderOrigins.isNotEmpty()) {
            return rejected(AuthHeaderProfileMismatch)
        }
        if (credentials.cookieProfile == WebCookieProfile.None && credentials.cookieOrigins.isNotEmpty()) {
            return rejected(CookieProfileMismatch)
        }
        // The chrome fields come only from a presented config. Everything else is copied from the
        // page's navigation, rendering and sessionData.
        return WebExecutionPlan.TrustedDocument(
            entryId = page.entryId,
            content = parsedContent.content,
            presentation = presentation,
            resources = parsedContent.resources,
            navigation = WebNavigationPolicy(
                allowedOrigins = navigationOrigins,
                httpsUpgradeOrigins = httpsUpgradeOrigins,
                scope = page.navigation.scope,
                callbackSchemes = page.navigation.callbackSchemes,
                externalSchemes = page.navigation.externalSchemes,
                preservesFailedContent = page.navigation.preservesFailedContent,
                isolatedBrowserProfile = page.navigation.isolatedBrowserProfile,
            ),
            credentials = credentials,
            bridge = interop,
            experience = WebExperiencePolicy(
                userAgentProfile = page.rendering.userAgentProfile,
                dataStoreProfile = page.sessionData.dataStoreProfile,
                chromeProfile = chrome?.chrome?.profile ?: WebChromeProfile.None,
                colorSchemeProfile = page.rendering.colorSchemeProfile,
                allowsJavaScript = page.rendering.allowsJavaScript,
                allowsThirdPartyCookies = page.sessionData.allowsThirdPartyCookies,
                allowsZoom = page.rendering.allowsZoom,
                observesLocationChanges = page.rendering.observesLocationChanges,
                allowsFileSelection = page.rendering.allowsFileSelection,
                allowsMediaPlayback = page.rendering.allowsMediaPlayback,
                allowsMediaCapture = page.rendering.allowsMediaCapture,
                appliesPlatformTopInset = chrome?.chrome?.appliesPlatformTopInset == true,
            ),
        ).validate()
    }

    /**
     * Only remote pages can need pinning, so this returns false for inline HTML. Initial headers,
     * AnnieX interop, or any auth-header or cookie profile other than None each make pinning
     * required.
     */
    private fun WebPageConfig.requiresPinnedEntry(): Boolean {
        val remoteContent = content as? WebContentConfig.RemotePage ?: return false
        return remoteContent.initialHeaders.isNotEmpty() ||
            nativeInterop is WebNativeInteropConfig.AnnieX ||
            sessionData.authHeaderProfile != WebAuthHeaderProfile.None ||
            sessionData.cookieProfile != WebCookieProfile.None
    }

    /**
     * A prefix must be 1 to 512 characters long and start with '/'. It must contain no '?', '#' or
     * backslash and no percent-encoded dot or separator.
     */
    private fun isValidPathPrefix(value: String): Boolean =
        value.length in 1..MaxPathLength &&
            value.startsWith('/') &&
            '?' !in value &&
            '#' !in value &&
            '\\' !in value &&
            !value.containsEncodedPathSeparatorOrDot()

    /**
     * A prefix ending in '/' matches by plain startsWith. Without the slash, a match must end at a
     * segment boundary, so "/app" matches "/app/x" but not "/apple".
     */
    private fun matchesPathPrefix(path: String, prefix: String): Boolean =
        path == prefix ||
            if (prefix.endsWith('/')) {
                path.startsWith(prefix)
            } else {
                path.startsWith("$prefix/")
            }

    /**
     * Splitting on '/' finds dot segments. "/app/../admin" yields "..", so it fails, while the
     * empty first segment from the leading slash is allowed.
     */
    private fun isSafeRequestPath(path: String): Boolean =
        path.length <= MaxPathLength &&
            '\\' !in path &&
            !path.containsEncodedPathSeparatorOrDot() &&
            path.split('/').none { it == "." || it == ".." }

    // Percent-encoded '.', '/' and '\' could slip past the plain path checks.
    private fun String.containsEncodedPathSeparatorOrDot(): Boolean {
        // Lowercasing lets one token set catch both "%2E" and "%2e".
        val normalized = lowercase()
        return EncodedPathBoundaryTokens.any(normalized::contains)
    }

    /**
     * An exact path is a valid prefix with no trailing slash, except the root "/" itself, whose
     * length is 1.
     */
    private fun isValidExactPath(path: String): Boolean =
        isValidPathPrefix(path) && (path.length == 1 || !path.endsWith('/'))

    /**
     * An id starts with a lowercase letter and may have dot-separated segments of lowercase
     * letters, digits and '_'. So "home.feed_v2" passes, while "Home", "home..x" and an
     * 81-character id fail.
     */
    private fun isValidEntryId(value: WebEntryId): Boolean =
        value.value.length <= MaxEntryIdLength && EntryIdPattern.matches(value.value)

    /**
     * The validator's rejection code is used as is, so callers see validator codes and this
     * class's codes in the same field.
     */
    private fun WebExecutionPlan.validate(): WebPlanResolution =
        when (val validation = validator.validate(this)) {
            WebPlanValidation.Valid -> WebPlanResolution.Success(this)
            is WebPlanValidation.Rejected -> WebPlanResolution.Rejected(validation.code)
        }

    /**
     * Holds what the content branch produces, for use in the origin, credential and plan steps
     * that follow.
     */
    private data class ParsedContent(
        val content: WebExecutionPlan.TrustedDocument.ContentSource,
        val entryOrigin: WebOrigin,
        val resources: WebDocumentResourcePolicy,
        val initialHeaders: Map<String, String>,
    )

    /**
     * One bad base URL, URL or origin turns the whole policy into null. allowsPackagedResources is
     * true exactly when packagedUrls is non-empty.
     */
    private fun WebResourceAccessConfig.toPolicy(): WebDocumentResourcePolicy? {
        val baseUrl = baseUrl.toHttpsUrlOrNull() ?: return null
        val urls = urls.mapTo(mutableSetOf()) { url -> url.toHttpsUrlOrNull() ?: return null }
        val origins = origins.mapTo(mutableSetOf()) { origin ->
            origin.toOriginOrNull("https") ?: return null
        }
        return WebDocumentResourcePolicy(
            baseUrl = baseUrl,
            urls = urls,
            origins = origins,
            packagedUrls = packagedUrls,
            localResourceRegistrationId = localResourceRegistrationId,
            allowsPackagedResources = packagedUrls.isNotEmpty(),
            remoteNetworkProfile = remoteNetworkProfile,
            usesPlatformNetworkForLocalResourceMisses = usesPlatformNetworkForLocalResourceMisses,
        )
    }

    private fun WebChildNavigationConfig.toChildNavigationPolicy(
        parentEntryId: WebEntryId,
        childDepth: Int,
    ): WebChildNavigationPolicy? {
        // Scheme declarations are allowed at any depth, but rules are not allowed at depth 1 or
        // deeper. A top-level page (depth 0) may declare child rules. A child page, resolved at
        // depth 1, that declares rules of its own returns null, and that fails the parent too.
        if (rules.isNotEmpty() && childDepth >= MaxChildDepth) {
            return null
        }
        // Each declared scheme must pass the scheme check and the authority check. One failure
        // rejects the whole navigation config.
        val declaredSchemes = schemas.mapTo(mutableSetOf()) { declaredScheme ->
            when {
                !declaredScheme.scheme.isSafeDeclaredScheme() -> return null
                !declaredScheme.authority.isSafeAuthority() -> return null
                else -> WebChildSchemaPolicy(
                    scheme = declaredScheme.scheme,
                    authority = declaredScheme.authority,
                )
            }
        }
        // Each rule resolves a complete child plan, so one invalid child page fails every rule.
        val pages = rules.mapTo(mutableSetOf()) { rule ->
            rule.toChildPageRulePolicy(
                parentEntryId = parentEntryId,
                childDepth = childDepth,
            ) ?: return null
        }
        // Each child page must target a distinct origin and path.
        if (pages.map { it.targetOrigin to it.exactPath }.toSet().size != pages.size) {
            return null
        }
        return WebChildNavigationPolicy(
            schemas = declaredSchemes,
            rules = pages,
            propagatesDarkTheme = propagatesDarkTheme,
        )
    }

    /**
     * The child is resolved as FullScreen with the rule's page as its chrome. Because of that,
     * inline HTML children are always rejected, and only remote children can succeed.
     */
    private fun WebChildPageRuleConfig.toChildPageRulePolicy(
        parentEntryId: WebEntryId,
        childDepth: Int,
    ): WebChildPageRulePolicy? {
        val plan = resolve(
            page = page.page,
            presentation = WebExecutionPlan.TrustedDocument.Presentation.FullScreen,
            chrome = page,
            childDepth = childDepth + 1,
        ).let { resolution ->
            (resolution as? WebPlanResolution.Success)?.plan
        } as? WebExecutionPlan.TrustedDocument ?: return null
        // A child plan without an initialUrl, or whose path has a trailing slash other than the
        // root, cannot form a rule.
        val url = plan.initialUrl ?: return null
        if (!isValidExactPath(url.path)) {
            return null
        }
        return WebChildPageRulePolicy(
            targetOrigin = url.origin,
            exactPath = url.path,
            plan = plan.copy(entryId = parentEntryId),
        )
    }

    /**
     * Returns null on the first additional origin that does not use https. The entry origin is
     * added only on request.
     */
    private fun WebOriginAccess.resolve(entryOrigin: WebOrigin): Set<WebOrigin>? {
        val result = mutableSetOf<WebOrigin>()
        for (value in additionalOrigins) {
            result += value.toOriginOrNull("https") ?: return null
        }
        if (includesEntryOrigin) {
            result += entryOrigin
        }
        return result
    }

    private fun String.toOriginOrNull(requiredScheme: String): WebOrigin? =
        WebUrl.parse(this)
            ?.origin
            ?.takeIf { origin -> origin.scheme == requiredScheme }

    private fun String.toHttpsUrlOrNull(): WebUrl? =
        WebUrl.parse(this)?.takeIf { url -> url.origin.scheme == "https" }

    /**
     * A scheme must be 1 to 32 lowercase characters that start with a letter and use only letters,
     * digits, '+', '-' and '.', and it must not be in the deny set. "myapp" passes, while "MyApp"
     * and "https" fail.
     */
    private fun String.isSafeDeclaredScheme(): Boolean =
        length in 1..MaxSchemeLength &&
            this == lowercase() &&
            first().isLetter() &&
            all { character ->
                character.isLetterOrDigit() ||
                    character == '+' || character == '-' || character == '.'
            } &&
            this !in UnsafeDeclaredSchemes

    /**
     * An authority may use only lowercase letters, digits, '.' and '-'. Since ':' and '@' are
     * excluded, it cannot carry a port or user info.
     */
    private fun String.isSafeAuthority(): Boolean =
        length in 1..MaxAuthorityLength &&
            this == lowercase() &&
            all { character ->
                character.isLetterOrDigit() ||
                    character == '.' || character == '-'
            }

    private companion object {
        val EntryIdPattern =
            Regex("[a-z][a-z0-9_]*(\\.[a-z0-9_]+)*")
        const val MaxEntryIdLength = 80
        const val MaxContentIdLength = 512
        /**
         * These schemes cannot be declared for child navigation, even in lowercase form.
         */
        val UnsafeDeclaredSchemes = setOf(
            "about",
            "blob",
            "content",
            "data",
            "file",
            "http",
            "https",
            "javascript",
        )
        const val AnnieXContentDenied = "anniex_content_denied"
        const val LogoutCapabilityMismatch = "logout_capability_mismatch"
        const val ChildNavigationMethodMismatch = "child_navigation_method_mismatch"
        const val AuthHeaderProfileMismatch = "auth_header_profile_mismatch"
        const val CookieProfileMismatch = "cookie_profile_mismatch"
        const val InvalidChildNavigation = "invalid_child_navigation"
        const val HtmlDocumentPresentationDenied = "html_document_presentation_denied"
        const val EmbeddedProtocolContentDenied = "embedded_protocol_content_denied"
        const val InvalidProtocolProfile = "invalid_protocol_profile"
        const val InvalidResource = "invalid_resource"
        const val InvalidContentId = "invalid_content_id"
        const val MaxSchemeLength = 32
        const val MaxAuthorityLength = 255
        /**
         * With 1, top-level pages may have child pages, but those child pages may not declare
         * rules of their own.
         */
        const val MaxChildDepth = 1

        const val MaxPathLength = 512
        /**
         * The tokens are lowercase because the tokens are compared with the lowercased string.
         */
        val EncodedPathBoundaryTokens = setOf("%2e", "%2f", "%5c")
        const val PrivilegedEntryConstraintRequired = "privileged_entry_constraint_required"
        const val InvalidEntryId = "invalid_entry_id"
        const val HeaderDenied = "header_denied"
        const val InvalidUrl = "invalid_url"
        const val InvalidOrigin = "invalid_origin"
        const val OriginOrPathDenied = "origin_or_path_denied"
    }

}
