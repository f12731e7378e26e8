/*
 * Asks the remote data source whether an agent session supports permission mode, and passes
 * isProjectSession through in the request context.
 */
package com.elroren.inputarea

/** 拉取「是否支持授权模式」。三态结果：true=支持、false=不支持或请求失败、null=未知。 */
suspend fun getAuthorizationModeSupport(
    remoteDataSource: AuthorizationModeRemoteDataSource,
    agentId: String?,
    sessionId: String?,
    isProjectSession: Boolean = false,
): Boolean? {
    // agentId/sessionId 任一为空：接口未调用，结果 unknown（null）
    if (agentId.isNullOrEmpty() || sessionId.isNullOrEmpty()) return null
    return runCatching {
        val info = remoteDataSource.getAgentPermissionMode(
            AuthorizationModeRequestContext(
                agentId = agentId,
                sessionId = sessionId,
                isProjectSession = isProjectSession,
            ),
        )
        // A null response counts as unsupported, the same as an explicit false flag.
        info?.supportsPermissionMode == true
    }.getOrDefault(false)
}
