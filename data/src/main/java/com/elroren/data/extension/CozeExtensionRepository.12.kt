package com.elroren.data.extension

import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.VaultGetVaultCredentialOAuthStatusRequest
import com.elroren.api.coze_base_agent_extension.VaultStartVaultCredentialOAuthRequest
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionOAuthSession
import com.elroren.domain.extension.ExtensionOAuthStatus
import com.elroren.domain.extension.ExtensionRepository
import java.util.Locale

class CozeExtensionRepository(
    private val pluginApi: CozeBaseAgentExtensionApi,
) : ExtensionRepository {

    override suspend fun startConnectionOAuth(
        kind: ExtensionKind,
        id: String,
        connectorId: String,
    ): Result<ExtensionOAuthSession> = extensionResult {
        val cache = activeRequestAccountCache()
        val target = connectionTarget(kind, id)
        val connector = requireId(connectorId, "connector")
        val response = pluginApi.startVaultCredentialOAuth(
            VaultStartVaultCredentialOAuthRequest(
                connectorId = connector,
                target = target,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "OAuth 授权启动失败")
        val data = response.data ?: error("OAuth 授权结果为空")
        val credentialId = requireId(data.credentialId.orEmpty(), "credential")
        // Every check on the response runs before the cache is touched, so a failed or malformed
        // start leaves any earlier pending context for this connector and target in place.
        val authorizationUrl = requireHttpsUrl(data.authorizationUrl.orEmpty())
        // A new authorization replaces any pending one for the same connector and target.
        cache.oauthContexts.entries.removeAll { it.value.connectorId == connector && it.value.target == target }
        // The phase the server reports here counts as already started, so a later status poll
        // asking for that same phase returns Pending instead of starting it again.
        cache.oauthContexts[credentialId] = OAuthContext(
            connectorId = connector,
            target = target,
            authorizationAttemptId = authorizationAttemptIdOf(data.isReauthorization, data.authorizationAttemptId),
            issuedAuthorizationUrls = setOf(authorizationUrl),
            startedPhases = setOfNotNull(normalizedIdentityValue(data.phase)),
        )
        ExtensionOAuthSession(credentialId, authorizationUrl)
    }

    override suspend fun getConnectionOAuthStatus(credentialId: String): Result<ExtensionOAuthStatus> =
        extensionResult {
            val cache = activeRequestAccountCache()
            val id = requireId(credentialId, "credential")
            val response = pluginApi.getVaultCredentialOAuthStatus(
                VaultGetVaultCredentialOAuthStatusRequest(
                    credentialId = id,
                    authorizationAttemptId = cache.oauthContexts[id]?.authorizationAttemptId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "OAuth 状态查询失败")
            val data = response.data ?: error("OAuth 状态为空")
            // Both values are trimmed and lowercased with Locale.ROOT so matching ignores case and
            // whitespace and does not depend on the device locale.
            val status = data.status.orEmpty().trim().lowercase(Locale.ROOT)
            val phase = data.phase.orEmpty().trim().lowercase(Locale.ROOT)
            when {
                // Success by either status or phase wins over any failure reason, and the context
                // is dropped so later polls can no longer continue this authorization.
                status in oauthSuccessStatuses || phase in oauthSuccessPhases -> {
                    cache.oauthContexts.remove(id)
                    ExtensionOAuthStatus.Connected
                }
                // A non-blank failure reason means failure even when the status is not a known
                // failure value, and the context is kept.
                !data.failureReason.isNullOrBlank() || status in oauthFailedStatuses -> ExtensionOAuthStatus.Failed(
                    data.failureReason ?: "OAuth 授权失败",
                )
                else -> {
                    // Pending states need the stored context, so polling a credential without one
                    // throws.
                    val context = cache.oauthContexts[id] ?: error("OAuth 授权上下文已失效")
                    val nextPhase = data.nextPhase.orEmpty().trim()
                    if (nextPhase.isNotEmpty()) {
                        // Each follow-up phase is started only once per authorization.
                        if (nextPhase in context.startedPhases) {
                            ExtensionOAuthStatus.Pending
                        } else {
                            val nextResponse = pluginApi.startVaultCredentialOAuth(
                                VaultStartVaultCredentialOAuthRequest(
                                    connectorId = context.connectorId,
                                    target = context.target,
                                    phase = nextPhase,
                                    credentialId = id,
                                ),
                            ).getOrThrow()
                            ensureSuccess(nextResponse.code, nextResponse.msg, "OAuth 下一阶段启动失败")
                            val nextData = nextResponse.data ?: error("OAuth 下一阶段结果为空")
                            val url = requireHttpsUrl(nextData.authorizationUrl.orEmpty())
                            // Records both the requested phase and the phase the server reports,
                            // so neither is started twice.
                            cache.oauthContexts[id] = context.copy(
                                authorizationAttemptId = authorizationAttemptIdOf(
                                    nextData.isReauthorization,
                                    nextData.authorizationAttemptId,
                                ),
                                issuedAuthorizationUrls = context.issuedAuthorizationUrls + url,
                                startedPhases = context.startedPhases + nextPhase +
                                    setOfNotNull(normalizedIdentityValue(nextData.phase)),
                            )
                            ExtensionOAuthStatus.Continue(url)
                        }
                    } else {
                        // Only hand out an authorization URL that has not been issued before.
                        data.authorizationUrl?.takeIf { it.isNotBlank() }
                            ?.let(::requireHttpsUrl)
                            ?.takeIf { it !in context.issuedAuthorizationUrls }
                            ?.let { url ->
                                cache.oauthContexts[id] = context.copy(
                                    issuedAuthorizationUrls = context.issuedAuthorizationUrls + url,
                                )
                                // A URL already handed out is not returned again, and the poll
                                // falls through to Pending.
                                ExtensionOAuthStatus.Continue(url)
                            }
                            ?: ExtensionOAuthStatus.Pending
                    }
                }
            }
        }

}
