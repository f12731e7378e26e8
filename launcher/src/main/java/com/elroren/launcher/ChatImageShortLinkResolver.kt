/*
 * Turns a chat image short link into its target URL through the shared HTTP client.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatImageUrlResolver
import com.elroren.runtime.network.CozeNetworkTargetPolicy

internal class ChatImageShortLinkResolver(
    private val repositories: CozeProductionRepositories,
) : ChatImageUrlResolver {
    /**
     * The target policy allows one public HTTPS hop, and the nullable result comes back from the
     * client unchanged.
     */
    override suspend fun resolve(shortLink: String): String? =
        repositories.httpClient.resolveCozeShortLinkTarget(
        url = shortLink,
        endpointName = "chat_image_short_link",
        scene = "chat_image",
        targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
    )
}
