/*
 * Represents one chat completions reply as an optional event name plus an optional data string.
 * Both are written under the keys event and data and rebuilt from the same keys by fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProxyChatCompletionsResponse(
  val event: String? = null,
  val data: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "event" to bamValueOrNull(this.event),
    "data" to bamValueOrNull(this.data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyChatCompletionsResponse? {
      // A null json yields null; otherwise both strings are read from their keys.
      val obj = json ?: return null
      return ProxyChatCompletionsResponse(
        event = readString(obj.fields["event"]),
        data = readString(obj.fields["data"]),
      )
    }
  }
}
