/*
 * Models a request with no fields, so it writes an empty JSON object and can be built from any
 * non-null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BotGetBotCustomizeInfoRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotGetBotCustomizeInfoRequest? {
      if (json == null) return null
      // Any keys present in the incoming object are ignored.
      return BotGetBotCustomizeInfoRequest(
      )
    }
  }
}
