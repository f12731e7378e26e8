/*
 * Builds ready-made EmbeddedWebPageConfig values for four kinds of embedded page by filling in
 * WebPageConfig's content, navigation, session data, native interop and rendering settings. The
 * two remote-URL previews turn on JavaScript and media playback and ask for an ephemeral data
 * store where supported. The two HTML-document builders load content by id from a resource config
 * and limit navigation origins to that config's base URL. Callers pick a preset for the kind of
 * page and pass only the values that vary, and any setting a preset leaves out takes
 * WebPageConfig's own default.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebNavigationScope
import com.elroren.web.policy.WebProtocolProfile

object EmbeddedWebPagePresets {
    /**
     * Loads a remote URL with default navigation settings, so unlike isolatedBrowserPreview it
     * sets no navigation scope; location-change observation is off unless the caller asks for it.
     */
    fun sameOriginPreviewPage(
        entryId: WebEntryId,
        url: String,
        observesLocationChanges: Boolean = false,
    ): EmbeddedWebPageConfig =
        EmbeddedWebPageConfig(
            WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.RemotePage(url = url),
                sessionData = WebSessionDataConfig(
                    dataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
                ),
                rendering = WebRenderingConfig(
                    allowsJavaScript = true,
                    observesLocationChanges = observesLocationChanges,
                    allowsMediaPlayback = true,
                ),
            ),
        )

    /**
     * Renders a remote page the same way as sameOriginPreviewPage, but opens navigation to any
     * HTTPS address under the AnyHttps isolated browser profile and leaves location-change
     * observation at its default.
     */
    fun isolatedBrowserPreview(
        entryId: WebEntryId,
        url: String,
    ): EmbeddedWebPageConfig =
        EmbeddedWebPageConfig(
            WebPageConfig(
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
                    allowsJavaScript = true,
                    allowsMediaPlayback = true,
                ),
            ),
        )

    /**
     * Serves an HTML document identified by contentId, whose resources come from the given config.
     * JavaScript is on by default exactly when a protocol profile is chosen: it is off with
     * WebProtocolProfile.None and on with any other profile, and the caller can override either
     * way. Media playback, media capture and third-party cookies stay off unless requested.
     */
    fun htmlDocument(
        entryId: WebEntryId,
        contentId: String,
        resources: WebResourceAccessConfig,
        protocolProfile: WebProtocolProfile = WebProtocolProfile.None,
        allowsJavaScript: Boolean = protocolProfile != WebProtocolProfile.None,
        allowsMediaPlayback: Boolean = false,
        allowsMediaCapture: Boolean = false,
        allowsThirdPartyCookies: Boolean = false,
        dataStoreProfile: WebDataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
    ): EmbeddedWebPageConfig =
        EmbeddedWebPageConfig(
            WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.HtmlDocument(
                    contentId = contentId,
                    resources = resources,
                ),
                navigation = WebNavigationConfig(
                    origins = WebOriginAccess.explicit(resources.baseUrl),
                ),
                sessionData = WebSessionDataConfig(
                    dataStoreProfile = dataStoreProfile,
                    allowsThirdPartyCookies = allowsThirdPartyCookies,
                ),
                nativeInterop = if (protocolProfile == WebProtocolProfile.None) {
                    // The same None check that sets the JavaScript default picks the interop here,
                    // so by default scripting and the embedded protocol are switched on together.
                    WebNativeInteropConfig.None
                } else {
                    // Any profile other than None is passed through unchanged to the embedded
                    // protocol interop.
                    WebNativeInteropConfig.EmbeddedProtocol(protocolProfile)
                },
                rendering = WebRenderingConfig(
                    allowsJavaScript = allowsJavaScript,
                    allowsMediaPlayback = allowsMediaPlayback,
                    allowsMediaCapture = allowsMediaCapture,
                ),
            ),
        )

    /**
     * Works like htmlDocument but for plugin apps. JavaScript is always on, native interop goes
     * through the plugin bridge under bridgeRegistrationId, and the resource config is copied with
     * its remote network profile forced to PluginApp while its other fields are kept. Navigation
     * origins still use the caller's baseUrl, which the copy leaves unchanged.
     */
    fun pluginAppDocument(
        entryId: WebEntryId,
        contentId: String,
        resources: WebResourceAccessConfig,
        bridgeRegistrationId: String,
        trustProfile: PluginDocumentTrustProfile,
    ): EmbeddedWebPageConfig =
        EmbeddedWebPageConfig(
            WebPageConfig(
                entryId = entryId,
                content = WebContentConfig.HtmlDocument(
                    contentId = contentId,
                    resources = resources.copy(
                        remoteNetworkProfile = WebRemoteNetworkProfile.PluginApp,
                    ),
                ),
                navigation = WebNavigationConfig(
                    origins = WebOriginAccess.explicit(resources.baseUrl),
                ),
                sessionData = WebSessionDataConfig(
                    // Platform-network fallback always gets an ephemeral store; otherwise the trust profile decides.
                    dataStoreProfile = if (resources.usesPlatformNetworkForLocalResourceMisses) {
                        // For example, a TrustedFirstParty document whose local resource misses
                        // fall back to the platform network still gets Ephemeral, not Shared.
                        WebDataStoreProfile.Ephemeral
                    } else {
                        // As an expression without an else branch, this when must cover every
                        // trust profile, so a new profile needs a branch here.
                        when (trustProfile) {
                            // Only trusted first-party documents without the platform-network
                            // fallback share the data store.
                            PluginDocumentTrustProfile.TrustedFirstParty -> WebDataStoreProfile.Shared
                            PluginDocumentTrustProfile.IsolatedThirdParty -> WebDataStoreProfile.Ephemeral
                        }
                    },
                ),
                nativeInterop = WebNativeInteropConfig.PluginApp(bridgeRegistrationId),
                rendering = WebRenderingConfig(
                    allowsJavaScript = true,
                ),
            ),
        )
}
