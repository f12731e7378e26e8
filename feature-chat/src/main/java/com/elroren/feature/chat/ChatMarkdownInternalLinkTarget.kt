/*
 * Closed set of in-app destinations a chat markdown link can open, so `when` matches over it can
 * be exhaustive.
 */
package com.elroren.feature.chat

internal sealed interface ChatMarkdownInternalLinkTarget {
    data object Points : ChatMarkdownInternalLinkTarget

    data object PointsUsage : ChatMarkdownInternalLinkTarget

    data object Subscription : ChatMarkdownInternalLinkTarget

    /**
     * This is the only target that carries data, the product id string.
     */
    data class SkillDetail(
        val productId: String,
    ) : ChatMarkdownInternalLinkTarget
}
