/*
 * Adapts the device repository to the input area's authorization mode source. Reading fetches an
 * agent's permission mode, whether modes are supported, and its options, copying each option field
 * by field into the input area's type. Writing picks the project or the plain setter by the
 * session kind. Every repository Result is unwrapped with getOrThrow, so failures reach callers as
 * exceptions.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.DeviceRepository
import com.elroren.inputarea.AuthorizationModeRemoteDataSource
import com.elroren.inputarea.AuthorizationModeRequestContext
import com.elroren.inputarea.GetAuthorizationModeResult
import com.elroren.inputarea.RemoteAuthorizationModeOption

internal class DeviceRepositoryAuthorizationModeDataSource(
    private val repository: DeviceRepository,
) : AuthorizationModeRemoteDataSource {
    override suspend fun getAgentPermissionMode(
        context: AuthorizationModeRequestContext,
    ): GetAuthorizationModeResult {
        val result = repository.getAgentPermissionMode(
            context.agentId,
            context.sessionId,
            context.isProjectSession,
        ).getOrThrow()
        return GetAuthorizationModeResult(
            supportsPermissionMode = result.supports,
            permissionMode = result.mode,
            availableModeOptions = result.options.map { option ->
                RemoteAuthorizationModeOption(
                    mode = option.mode,
                    label = option.label,
                    description = option.description,
                    icon = option.icon,
                )
            },
        )
    }

    override suspend fun setAgentPermissionMode(
        context: AuthorizationModeRequestContext,
        permissionMode: String,
    ): String {
        // Returns whatever mode string the chosen repository call yields.
        return if (context.isProjectSession) {
            // The project setter takes the session id before the agent id, the reverse of the
            // plain setter and the getter.
            repository.setProjectAgentPermissionMode(
                context.sessionId,
                context.agentId,
                permissionMode,
            ).getOrThrow()
        } else {
            repository.setAgentPermissionMode(
                context.agentId,
                context.sessionId,
                permissionMode,
            ).getOrThrow()
        }
    }
}
