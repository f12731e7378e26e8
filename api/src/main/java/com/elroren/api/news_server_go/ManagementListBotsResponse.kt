/*
 * Holds the reply to a bot listing query, a list of bot details plus a numeric code and a message,
 * and converts it to and from a BamValue object under matching keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ManagementListBotsResponse(
  val botList: List<ManagementBotDetail>? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "bot_list" to botList.bamValueOrNull(),
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ManagementListBotsResponse? {
      // Null input returns null instead of an empty response.
      json ?: return null
      return ManagementListBotsResponse(
        botList = json.fields["bot_list"].readList { field -> field.readObject { field -> ManagementBotDetail.fromJson(field) } },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
