/*
 * Maps a session's query user, agent owner and conversation identity to and from a BamValue
 * object. toJson writes each of the seven properties under a snake_case key, and fromJson reads
 * the same seven keys back, so a value written by one is read by the other under matching names.
 * All properties are nullable and default to null.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 会话中的查询用户、智能体所有者与会话身份信息。
 */
data class SessionIdentity(
    val queryUserId: String? = null,
    val queryUserAccountId: String? = null,
    val agentOwnerId: String? = null,
    val agentOwnerAccountId: String? = null,
    val conversationId: String? = null,
    val conversationType: String? = null,
    val isAgentOwner: Boolean? = null
) : BamJsonSerializable {
    /**
     * Each key pairs with one property, so renaming a key here needs the same change in fromJson
     * or that property will not round-trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "query_user_id" to bamValueOrNull(queryUserId),
            "query_user_account_id" to bamValueOrNull(queryUserAccountId),
            "agent_owner_id" to bamValueOrNull(agentOwnerId),
            "agent_owner_account_id" to bamValueOrNull(agentOwnerAccountId),
            "conversation_id" to bamValueOrNull(conversationId),
            "conversation_type" to bamValueOrNull(conversationType),
            "is_agent_owner" to bamValueOrNull(isAgentOwner)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionIdentity? {
            // A null object yields null rather than an instance with every field empty.
            if (json == null) return null
            return SessionIdentity(
                queryUserId = readString(json.fields["query_user_id"]),
                queryUserAccountId = readString(json.fields["query_user_account_id"]),
                agentOwnerId = readString(json.fields["agent_owner_id"]),
                agentOwnerAccountId = readString(json.fields["agent_owner_account_id"]),
                conversationId = readString(json.fields["conversation_id"]),
                conversationType = readString(json.fields["conversation_type"]),
                isAgentOwner = readBoolean(json.fields["is_agent_owner"])
            )
        }
    }
}
