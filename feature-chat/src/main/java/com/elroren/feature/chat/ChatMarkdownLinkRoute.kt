package com.elroren.feature.chat

/**
 * This interface is not sealed, so a when over routes gets no exhaustiveness check.
 */
interface ChatMarkdownLinkRoute {
    data class External(val url: String) : ChatMarkdownLinkRoute

    data class Internal(val target: ChatMarkdownInternalLinkTarget) : ChatMarkdownLinkRoute
}
