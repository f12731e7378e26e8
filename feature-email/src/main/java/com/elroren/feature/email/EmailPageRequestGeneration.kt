/*
 * Issues paging requests per source and decides whether their results may still be applied.
 * Starting a metadata load bumps the shared scope generation and drops all active requests; until
 * finishMetadata accepts that request, no refresh or load-more starts. Each page request records
 * both generations, and finish accepts it only while they match the current ones and it is still
 * its source's active request.
 */
package com.elroren.feature.email

internal class EmailPageRequestGeneration {
    private var scopeGeneration = 0L
    private var metadataRequest: EmailMetadataRequest? = null
    private val sourceGenerations = EmailPageSource.entries.associateWith { 0L }.toMutableMap()
    private val activeRequests = mutableMapOf<EmailPageSource, EmailPageRequest>()

    fun beginMetadata(): EmailMetadataRequest =
        EmailMetadataRequest(scopeGeneration + 1L).also {
            scopeGeneration = it.scopeGeneration
            metadataRequest = it
            activeRequests.clear()
        }

    fun finishMetadata(request: EmailMetadataRequest): Boolean {
        if (metadataRequest != request || request.scopeGeneration != scopeGeneration) return false
        metadataRequest = null
        return true
    }

    fun beginRefresh(source: EmailPageSource): EmailPageRequest? {
        if (metadataRequest != null) return null
        // Each refresh supersedes the previous one for its source: if refreshes get generations 1
        // then 2, finishing request 1 fails because 2 is current.
        val sourceGeneration = sourceGenerations.getValue(source) + 1L
        sourceGenerations[source] = sourceGeneration
        return EmailPageRequest(
            source = source,
            kind = EmailPageRequestKind.Refresh,
            cursor = null,
            scopeGeneration = scopeGeneration,
            sourceGeneration = sourceGeneration,
        ).also { activeRequests[source] = it }
    }

    fun beginLoadMore(
        source: EmailPageSource,
        cursor: String?,
    ): EmailPageRequest? {
        val trimmed = cursor?.takeIf(String::isNotBlank) ?: return null
        // A null or blank cursor, a pending metadata load, the Suffix source, or any request still
        // active for this source refuses the load-more.
        if (metadataRequest != null || source == EmailPageSource.Suffix || activeRequests[source] != null) return null
        return EmailPageRequest(
            source = source,
            kind = EmailPageRequestKind.LoadMore,
            cursor = trimmed,
            scopeGeneration = scopeGeneration,
            sourceGeneration = sourceGenerations.getValue(source),
        ).also { activeRequests[source] = it }
    }

    fun finish(request: EmailPageRequest): Boolean {
        if (
            request.scopeGeneration != scopeGeneration ||
            request.sourceGeneration != sourceGenerations.getValue(request.source) ||
            activeRequests[request.source] != request
        ) {
            return false
        }
        activeRequests.remove(request.source)
        return true
    }
}
