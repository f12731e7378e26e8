package com.elroren.web.plan

import com.elroren.web.contract.WebEntryId
import com.elroren.web.policy.WebColorSchemeProfile
import com.elroren.web.policy.WebUrl

/**
 * Sealed, so an exhaustive when over plans must handle TrustedDocument, PlatformAuth and External.
 */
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
         * Exactly one of initialUrl and documentContentId is non-null, because ContentSource has
         * only these two cases; adding a third case makes both null.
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

    /**
     * allowsHttp defaults to false, so callers must opt in explicitly.
     */
    data class External(
        override val entryId: WebEntryId,
        val targetUrl: WebUrl,
        val colorSchemeProfile: WebColorSchemeProfile = WebColorSchemeProfile.FollowApp,
        val allowsHttp: Boolean = false,
    ) : WebExecutionPlan
}
