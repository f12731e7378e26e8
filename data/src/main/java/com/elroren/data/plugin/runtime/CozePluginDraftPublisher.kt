/*
 * Publishes a plugin draft in two calls that must run in order. resolveSession checks the
 * request's numeric ids and fetches a session id from sessionApi. publish then sends that session
 * to a fixed server tool through toolApi and turns the reply into a receipt. Both methods compare
 * the stored account generation with the live value and stop if they differ. Every rejection
 * raised here goes through fail, which throws a PluginDraftPublishException tagged with a stage
 * and a failure kind.
 */
package com.elroren.data.plugin.runtime

import com.elroren.api.claw_plugin.PluginCallMCPServerToolRequest
import com.elroren.api.claw_plugin.PluginGetPluginSessionIdRequest
import com.elroren.domain.plugin.runtime.PluginDraftPublishFailure
import com.elroren.domain.plugin.runtime.PluginDraftPublishReceipt
import com.elroren.domain.plugin.runtime.PluginDraftPublishRequest
import com.elroren.domain.plugin.runtime.PluginDraftPublishSession
import com.elroren.domain.plugin.runtime.PluginDraftPublishStage
import com.elroren.domain.plugin.runtime.PluginDraftPublisher

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The generation lambda is called at every check rather than read once, so a change between calls
 * is seen. requestIdProvider defaults to a random UUID-style string.
 */
class CozePluginDraftPublisher(
    private val sessionApi: PluginDraftSessionApi,
    private val toolApi: PluginDraftToolApi,
    private val currentAccountGeneration: () -> Long,
    private val requestIdProvider: () -> String = ::newPluginDraftRequestId
) : PluginDraftPublisher {
    override suspend fun resolveSession(request: PluginDraftPublishRequest): PluginDraftPublishSession {
        // Ids stay strings: positiveInt64OrNull returns the trimmed text, so " 42 " becomes "42",
        // while "0", "-5" or "042" fail at the VALIDATE stage.
        val pluginId = request.preview.baseAgentPluginId.positiveInt64OrNull()
            ?: fail(PluginDraftPublishStage.VALIDATE, PluginDraftPublishFailure.INVALID_REQUEST)
        val conversationScopeId = request.target.conversationScopeId.positiveInt64OrNull()
            ?: fail(PluginDraftPublishStage.VALIDATE, PluginDraftPublishFailure.INVALID_REQUEST)
        // This is checked before the network call, so a request made under another account
        // generation never reaches sessionApi.
        requireCurrentGeneration(request.target.accountGeneration, PluginDraftPublishStage.RESOLVE_SESSION)

        val envelope = sessionApi.get(
            PluginGetPluginSessionIdRequest(
                conversationId = conversationScopeId,
                pluginId = pluginId
            )
        ).getOrThrow()
        // A missing code counts as success. A present code must be a whole number in Int range, or
        // the reply is INCOMPATIBLE_RESPONSE. A code of 0 passes, and for example 4001.0 becomes
        // BUSINESS_ERROR with businessCode 4001.
        val code = envelope.code.safeIntOrNull()
        if (envelope.code != null && code == null) {
            fail(PluginDraftPublishStage.RESOLVE_SESSION, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
        }
        if (code != null && code != 0) {
            fail(PluginDraftPublishStage.RESOLVE_SESSION, PluginDraftPublishFailure.BUSINESS_ERROR, code)
        }
        // A null data, a null sessionId or a non-positive value counts as a malformed reply, not a
        // business error.
        val sessionId = envelope.data?.sessionId?.positiveInt64OrNull()
            ?: fail(PluginDraftPublishStage.RESOLVE_SESSION, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
        // The request's generation is carried forward so publish can compare it with the live
        // value again.
        return PluginDraftPublishSession(
            pluginId = pluginId,
            conversationScopeId = conversationScopeId,
            sessionId = sessionId,
            accountGeneration = request.target.accountGeneration
        )
    }

    override suspend fun publish(session: PluginDraftPublishSession): PluginDraftPublishReceipt {
        // The generation is checked first and the ids are checked again, because a session object
        // can be built or kept outside resolveSession.
        requireCurrentGeneration(session.accountGeneration, PluginDraftPublishStage.PUBLISH)
        val pluginId = session.pluginId.positiveInt64OrNull()
            ?: fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INVALID_REQUEST)
        val conversationScopeId = session.conversationScopeId.positiveInt64OrNull()
            ?: fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INVALID_REQUEST)
        val sessionId = session.sessionId.positiveInt64OrNull()
            ?: fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INVALID_REQUEST)
        // The trimmed id must have 1 to 128 letters, digits, '-' or '_'. The default 36-character
        // UUID form passes; an empty id or one with an inner space fails.
        val requestId = requestIdProvider().trim()
        if (
            requestId.length !in 1..MaximumRequestIdLength ||
            requestId.any { character -> !character.isSafeRequestIdCharacter() }
        ) {
            fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INVALID_REQUEST)
        }

        // pluginId is a String, so this yields {"plugin_id":"42"} with the id quoted.
        val argsJson = buildJsonObject {
            put("plugin_id", pluginId)
        }.toString()
        // Errors from the call itself pass through getOrThrow unchanged, while a successful call
        // with a null envelope is INCOMPATIBLE_RESPONSE.
        val envelope = toolApi.call(
            PluginCallMCPServerToolRequest(
                conversationId = conversationScopeId,
                pluginId = pluginId,
                sessionId = sessionId,
                serverName = PublishServerName,
                toolName = PublishToolName,
                argumentsJson = argsJson,
                requestId = requestId
            )
        ).getOrThrow()
            ?: fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
        val code = envelope.code.safeIntOrNull()
        if (envelope.code != null && code == null) {
            fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
        }
        if (code != null && code != 0) {
            fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.BUSINESS_ERROR, code)
        }
        // The generation is checked again after the reply, so a reply arriving after the account
        // generation changed is reported as STALE_ACCOUNT_GENERATION even though the server call
        // went through.
        requireCurrentGeneration(session.accountGeneration, PluginDraftPublishStage.PUBLISH)

        val result = envelope.data?.result
            ?: fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
        val content = result.content
            ?: fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
        // Each block must have type "text" and non-null text. One other block fails the whole
        // receipt, and an empty content list gives an empty contentText.
        val contentTexts = content.map { block ->
            if (block.type != "text") {
                fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
            }
            block.text ?: fail(PluginDraftPublishStage.PUBLISH, PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE)
        }
        // isError is true only when the reply sets it to true; null becomes false.
        return PluginDraftPublishReceipt(
            contentText = contentTexts,
            structuredContentJson = result.structuredContentJson,
            metaJson = result.metaJson,
            isError = result.isError == true
        )
    }

    /**
     * Compares the live generation with the one captured in the request or session.
     */
    private fun requireCurrentGeneration(expected: Long, stage: PluginDraftPublishStage) {
        if (currentAccountGeneration() != expected) {
            fail(stage, PluginDraftPublishFailure.STALE_ACCOUNT_GENERATION)
        }
    }
}
