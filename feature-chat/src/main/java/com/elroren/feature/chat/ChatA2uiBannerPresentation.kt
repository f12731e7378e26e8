/*
 * Carries a banner's label and variant, with call-to-action text and link.
 */
package com.elroren.feature.chat

data class ChatA2uiBannerPresentation(
    val label: String,
    val variant: String,
    val callToActionLabel: String,
    val callToActionHref: String,
) {
    /**
     * True if either the label or the link is non-empty, so either one alone counts.
     */
    val hasCallToAction: Boolean
        get() = callToActionLabel.isNotEmpty() || callToActionHref.isNotEmpty()
}
