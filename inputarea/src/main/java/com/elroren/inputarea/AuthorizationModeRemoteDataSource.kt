/*
 * Suspending calls that read and update an agent's permission mode for a request context.
 */
package com.elroren.inputarea

interface AuthorizationModeRemoteDataSource {
    suspend fun getAgentPermissionMode(
        context: AuthorizationModeRequestContext,
    ): GetAuthorizationModeResult?

    suspend fun setAgentPermissionMode(
        context: AuthorizationModeRequestContext,
        permissionMode: String,
    ): String
}
