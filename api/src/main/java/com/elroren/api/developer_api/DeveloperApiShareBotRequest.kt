/*
 * Carries the bot id and share operation for a share-bot call, and converts them to and from a
 * BamValue object under the keys bot_id and operation.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiShareBotRequest(
  public val botId: String? = null,
  public val operation: DeveloperApiShareOperation? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to bamValueOrNull(botId),
    "operation" to bamValueOrNull(operation),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiShareBotRequest? {
      if (json == null) return null
      // operation goes through DeveloperApiShareOperation.fromJson, so a wire value that matches
      // no enum entry leaves operation null while botId still loads.
      return DeveloperApiShareBotRequest(
        botId = readString(json.fields["bot_id"]),
        operation = DeveloperApiShareOperation.fromJson(json.fields["operation"]),
      )
    }
  }
}
