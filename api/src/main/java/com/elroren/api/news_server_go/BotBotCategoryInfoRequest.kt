/*
 * Request with no fields, always written as an empty BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BotBotCategoryInfoRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotBotCategoryInfoRequest? {
      // Only a null input returns null; any other object, whatever fields it holds, yields a new
      // empty request.
      if (json == null) return null
      return BotBotCategoryInfoRequest()
    }
  }
}
