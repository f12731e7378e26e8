/*
 * Wraps the one bot id sent to take a bot offline and maps it to and from a BamValue object under
 * the key bot_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ManagementOfflineBotRequest(
  val botId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "bot_id" to botId.bamValueOrNull(),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ManagementOfflineBotRequest? {
      // Null input returns null instead of a request with a null id.
      json ?: return null
      return ManagementOfflineBotRequest(
        botId = json.fields["bot_id"].readString(),
      )
    }
  }
}
