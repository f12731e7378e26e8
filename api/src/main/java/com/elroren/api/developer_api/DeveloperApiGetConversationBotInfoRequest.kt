/*
 * Models the request for conversation bot details: a single bot_id key holding a list of ID
 * strings, with toJson and fromJson mirroring each other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Get Conversation Bot Info
 */
public data class DeveloperApiGetConversationBotInfoRequest(
  /**
   * List of bot IDs to query.
   */
  val botId: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to botId.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConversationBotInfoRequest? {
      if (json == null) return null
      return DeveloperApiGetConversationBotInfoRequest(
        botId = readList(json.fields["bot_id"]) { readString(it) },

      )
    }
  }
}
