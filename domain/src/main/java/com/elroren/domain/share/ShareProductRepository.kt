/*
 * Fetches share links; implementers supply only getShareLink, which the default getShareLinkResult
 * builds on.
 */
package com.elroren.domain.share

interface ShareProductRepository {
    suspend fun getShareLink(request: ShareProductShareRequest): Result<String>

    suspend fun getShareLinkResult(request: ShareProductShareRequest): Result<ShareProductLink> {
        // Failures pass through unchanged, because map wraps only a success.
        return getShareLink(request).map { url ->
            ShareProductLink(
                url = url,
                shareId = request.shareId
            )
        }
    }
}
