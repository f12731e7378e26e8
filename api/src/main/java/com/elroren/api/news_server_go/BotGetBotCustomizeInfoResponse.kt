/*
 * Converts the reply to a bot customize info call between this data class and a JSON object. The
 * object has data, code and message keys, and toJson and fromJson use the same three key names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotGetBotCustomizeInfoResponse(
  val data: BotBotCustomizeInfo? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotGetBotCustomizeInfoResponse? {
      // A null object yields null rather than a response whose fields are all unset.
      if (json == null) return null
      return BotGetBotCustomizeInfoResponse(
        data = json.fields["data"].readObject { BotBotCustomizeInfo.fromJson(it) },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
