/*
 * Converts the reply to an online bot listing between this data class and a JSON object with data,
 * code and message keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotListBotsOnlineResponse(
  val data: BotBotListOnline? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotListBotsOnlineResponse? {
      // Returns null only when the whole object is null.
      if (json == null) return null
      return BotListBotsOnlineResponse(
        data = json.fields["data"].readObject { BotBotListOnline.fromJson(it) },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
