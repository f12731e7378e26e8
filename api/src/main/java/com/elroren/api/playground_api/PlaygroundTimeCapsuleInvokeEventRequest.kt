/*
 * Wraps the single bot identifier sent to trigger a time-capsule job, converting it to and from a
 * JSON object under the bot_id key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * InvokeEvent 触发时光胶囊作业请求数据
 */
public data class PlaygroundTimeCapsuleInvokeEventRequest(
  public val botId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to bamValueOrNull(botId),
  )

  public companion object {
    // A null input gives a null request, not one whose botId is null.
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundTimeCapsuleInvokeEventRequest? {
      if (json == null) return null
      return PlaygroundTimeCapsuleInvokeEventRequest(
        botId = json.fields["bot_id"].readString(),
      )
    }
  }
}
