/*
 * Issues increasing tokens so that late responses can be recognised as stale. enterProject starts
 * a new page scope and forgets earlier tokens; begin records the newest token per kind, while
 * capture only stamps one. isCurrent needs both the scope and the latest token for that kind to
 * match, isCurrentPageScope only the scope.
 */
package com.elroren.feature.coding

internal class CodingPageRequestController {
    private var nextToken: Long = 0L
    private var pageScopeToken: Long = 0L
    private var currentProjectId: String = ""
    private val currentTokens = mutableMapOf<CodingPageRequestKind, Long>()

    fun enterProject(projectId: String) {
        if (currentProjectId == projectId) return
        check(nextToken < Long.MAX_VALUE) { "页面请求令牌已耗尽" }
        currentProjectId = projectId
        nextToken += 1
        pageScopeToken = nextToken
        currentTokens.clear()
    }

    fun begin(kind: CodingPageRequestKind, projectId: String): CodingPageRequest {
        return capture(kind, projectId).also { request ->
            currentTokens[kind] = request.token
        }
    }

    fun capture(kind: CodingPageRequestKind, projectId: String): CodingPageRequest {
        // Requests are only valid after enterProject for the same project; otherwise this throws.
        check(projectId == currentProjectId) { "页面项目已变化" }
        check(nextToken < Long.MAX_VALUE) { "页面请求令牌已耗尽" }
        nextToken += 1
        return CodingPageRequest(
            kind = kind,
            projectId = projectId,
            pageScopeToken = pageScopeToken,
            token = nextToken,
        )
    }

    /**
     * Fails for a capture-only request, since capture never stores its token.
     */
    fun isCurrent(request: CodingPageRequest, currentProjectId: String): Boolean =
        request.projectId == currentProjectId &&
            request.pageScopeToken == pageScopeToken &&
            request.projectId == this.currentProjectId &&
            currentTokens[request.kind] == request.token

    fun isCurrentPageScope(request: CodingPageRequest, currentProjectId: String): Boolean =
        request.projectId == currentProjectId &&
            request.pageScopeToken == pageScopeToken &&
            request.projectId == this.currentProjectId
}
