/*
 * Searches one session's messages through the API client and maps each result to a domain search
 * item, filling sender name, avatar, display text and time from a chain of fallbacks.
 * searchMessages trims the query, calls the search endpoint and checks the response code. Only
 * when some agent message lacks a sender nickname or avatar does it fetch the agent identity from
 * a second endpoint. That identity sits in one cached field keyed by the current user's id or
 * account id, so it is reused for the same owner and refetched when the owner changes.
 */
package com.elroren.data.search

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.MessageMessage
import com.elroren.api.claw.MessageMessageSource
import com.elroren.api.claw.MessageSearchMessageRequest
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.getSize
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.search.SessionSearchMessageItem
import com.elroren.domain.search.SessionSearchRepository

class CozeSessionSearchRepository(
    private val clawApi: ClawApi,
    private val currentUserInfoProvider: () -> UserInfo? = { null },
) : SessionSearchRepository {
    // Holds at most one identity for one owner key; it is overwritten on each successful fetch
    // that has a non-blank key and is never cleared.
    private var cachedAgentIdentity: CachedAgentIdentity? = null

    override suspend fun searchMessages(
        sessionId: String,
        query: String,
        limit: Int,
    ): Result<List<SessionSearchMessageItem>> = runCatching {
        val keyword = query.trim()
        // A blank session id or a blank trimmed query returns an empty list with no network call;
        // for example, a query of "  " yields [].
        if (sessionId.isBlank() || keyword.isBlank()) return@runCatching emptyList()
        // getOrThrow turns a transport failure into an exception, which runCatching returns as a
        // failed Result, the same as a nonzero code in ensureSuccess.
        val response = clawApi.searchMessage(
            MessageSearchMessageRequest(
                sessionId = sessionId,
                query = keyword,
                limit = limit.toDouble(),
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "搜索消息失败")
        val messages = response.data?.messages.orEmpty()
        // The identity lookup runs at most once per search; a null identity just leaves the other
        // fallbacks in place.
        val agentIdentity = if (messages.any { it.needsAgentIdentityFallback() }) loadAgentIdentity() else null
        messages.map { it.toSearchItem(agentIdentity) }
    }

    private fun MessageMessage.toSearchItem(agentIdentity: AgentIdentity?): SessionSearchMessageItem {
        val rawContent = content.orEmpty()
        val contentJson = parseDataJsonObjectOrNull(rawContent)
        val isAgent = source == MessageMessageSource.Agent
        // User info is read only for user-sourced messages, so agent and system messages never
        // take the user's name or avatar.
        val currentUser = if (source == MessageMessageSource.User) currentUserInfoProvider() else null
        val agentName = agentIdentity?.name?.takeIf { isAgent && it.isNotBlank() }
        val agentAvatarUrl = agentIdentity?.avatarUrl?.takeIf { isAgent && it.isNotBlank() }
        // Arguments are positional. The sender name and avatar prefer the message's own sender,
        // then the agent identity, then the current user, then a fixed label or an empty string.
        // The time prefers createTime, then create_time_ms in the content JSON, then 0. A blank
        // conversation id becomes null.
        return SessionSearchMessageItem(
            // message id
            id ?: "message-${hashCode()}",
            // sender name
            sender?.nickname?.takeIf { it.isNotBlank() }
                ?: agentName
                ?: currentUser?.name?.takeIf { it.isNotBlank() }
                ?: when (source) {
                    // The fixed labels apply only when no earlier source gives a non-blank name;
                    // sources other than User and Agent get the third label.
                    MessageMessageSource.User -> "我"
                    MessageMessageSource.Agent -> "扣子助手"
                    else -> "系统"
                },
            // sender avatar url
            sender?.avatarUrl?.takeIf { it.isNotBlank() }
                ?: agentAvatarUrl
                ?: currentUser?.avatarUrl
                ?: "",
            isAgent,
            displayContent(rawContent, contentJson, isAgent),
            // creation time in milliseconds
            createTime?.toLongOrNull()
                ?: contentJson?.longValue("create_time_ms")
                ?: 0L,
            conversationId.orEmpty().ifBlank { null },
        )
    }

    // A missing sender counts as missing both nickname and avatar, so such an agent message
    // triggers the lookup.
    private fun MessageMessage.needsAgentIdentityFallback(): Boolean {
        if (source != MessageMessageSource.Agent) return false
        return sender?.nickname.isNullOrBlank() || sender?.avatarUrl.isNullOrBlank()
    }

    private suspend fun loadAgentIdentity(): AgentIdentity? {
        val currentUserInfo = currentUserInfoProvider()
        // Falls back to accountId when userId is blank. With no user info the key is empty, which
        // turns off both reading and writing the cache.
        val ownerKey = currentUserInfo?.userId?.ifBlank { currentUserInfo.accountId }.orEmpty()
        cachedAgentIdentity?.let { cached ->
            if (ownerKey.isNotBlank() && cached.ownerKey == ownerKey) {
                return cached.identity
            }
        }

        // A transport error, a nonzero code or missing data here returns null and does not fail
        // the search; a null code counts as success.
        val response = clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrNull() ?: return null
        if (response.code?.toInt() ?: 0 != 0) return null
        val userClawInfo = response.data?.userClawInfo ?: return null
        val identity = AgentIdentity(
            name = userClawInfo.name.orEmpty(),
            avatarUrl = userClawInfo.avatarUrl.orEmpty(),
        )
        // An identity with both fields blank is neither returned nor cached, so a later search
        // tries the fetch again.
        if (identity.name.isBlank() && identity.avatarUrl.isBlank()) return null
        if (ownerKey.isNotBlank()) {
            cachedAgentIdentity = CachedAgentIdentity(ownerKey = ownerKey, identity = identity)
        }
        return identity
    }

    data class AgentIdentity(
        val name: String,
        val avatarUrl: String,
    )

    data class CachedAgentIdentity(
        val ownerKey: String,
        val identity: AgentIdentity,
    )

    private fun displayContent(
        rawContent: String,
        contentJson: DataJsonValue.ObjectValue?,
        isAgent: Boolean,
    ): String {
        /**
         * Only agent messages whose content parses as a JSON object are rewritten; every other
         * message shows its raw content.
         */
        if (contentJson == null || !isAgent) return rawContent
        /**
         * Fields are tried in a fixed priority, and the first string found wins. If none match,
         * non-empty image or audio lists give a placeholder label, otherwise the raw JSON text is
         * returned.
         */
        val messageData = contentJson.objectValue("message_data")
        messageData?.objectValue("reply")
            ?.stringValue("content")
            ?.let { return it }
        messageData?.objectValue("video_project_action")
            ?.stringValue("content")
            ?.let { return it }
        messageData?.objectValue("turn_end")
            ?.stringValue("completion_content")
            ?.let { return it }
        messageData?.objectValue("turn_end")
            ?.stringValue("final_result")
            ?.let { return it }
        messageData?.objectValue("video_project_image")
            ?.arrayValue("image_info_list")
            ?.takeIf { it.getSize() > 0 }
            ?.let { return "[图片]" }
        messageData?.objectValue("video_project_audio")
            ?.arrayValue("audio_info_list")
            ?.takeIf { it.getSize() > 0 }
            ?.let { return "[音频]" }
        return rawContent
    }

    private fun ensureSuccess(code: Double?, message: String?, fallbackMessage: String) {
        // A null code counts as success. For example, code 1001.0 with a null message throws the
        // fallback text followed by "(1001)".
        val normalizedCode = code?.toInt() ?: 0
        if (normalizedCode == 0) return
        throw IllegalStateException("${message ?: fallbackMessage} ($normalizedCode)")
    }
}
