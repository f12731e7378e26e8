/*
 * Fetches a share link from the repository, passes the title and link URL to the sharer callback,
 * and returns the sharer's boolean as the Result value. A repository failure passes through as a
 * failed Result and the sharer is never called. A false return is reported but still returned as
 * success(false). A thrown error is reported and then rethrown, and since map does not catch, it
 * escapes the function instead of becoming a failed Result.
 */
package com.elroren.feature.files

import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.share.ShareProductShareRequest

suspend fun shareProductText(
    repository: ShareProductRepository,
    request: ShareProductShareRequest,
    title: String,
    sharer: (String, String) -> Boolean,
    reporter: FileViewerTechnicalReporter = NoopFileViewerTechnicalReporter,
    onShared: (String) -> Unit = {},
): Result<Boolean> = repository.getShareLinkResult(request).map { link ->
    try {
        sharer(title, link.url).also { shared ->
            if (shared) onShared(link.shareId)
            if (!shared) {
                reporter.reportFailureSafely(
                    operation = FileViewerTechnicalOperation.TextShare,
                    error = IllegalStateException("Native text share returned false"),
                )
            }
        }
    } catch (cause: Throwable) {
        reporter.reportFailureSafely(
            operation = FileViewerTechnicalOperation.TextShare,
            error = cause,
        )
        throw cause
    }
}
