/*
 * Converts the user, agent owner and conversation identifiers of a session to and from a BamValue
 * object with snake_case keys. toJson and fromJson list the same seven keys in the same order.
 * Every value is a string except is_agent_owner, a Boolean that is written with bamValueOrNull and
 * read back with readBoolean.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * All seven properties are nullable and default to null, so a partial identity can be built or
 * decoded.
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
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "query_user_id" to bamValueOrNull(this@SessionIdentity.queryUserId),
    "query_user_account_id" to bamValueOrNull(this@SessionIdentity.queryUserAccountId),
    "agent_owner_id" to bamValueOrNull(this@SessionIdentity.agentOwnerId),
    "agent_owner_account_id" to bamValueOrNull(this@SessionIdentity.agentOwnerAccountId),
    "conversation_id" to bamValueOrNull(this@SessionIdentity.conversationId),
    "conversation_type" to bamValueOrNull(this@SessionIdentity.conversationType),
    "is_agent_owner" to bamValueOrNull(this@SessionIdentity.isAgentOwner)
  )

  companion object {
    // A null object yields null. Otherwise each key is looked up in json.fields, so an absent key
    // reaches its reader as null.
    fun fromJson(json: BamValue.ObjectValue?): SessionIdentity? {
      if (json == null) {
        return null
      }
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
