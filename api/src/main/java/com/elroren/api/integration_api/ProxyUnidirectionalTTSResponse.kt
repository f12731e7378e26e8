/*
 * Holds an event name and its data as two optional strings and maps them to and from a BamValue
 * object under the lower-case keys "event" and "data".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProxyUnidirectionalTTSResponse(
  val event: String? = null,
  val data: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "event" to event.bamValueOrNull(),
    "data" to data.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyUnidirectionalTTSResponse? {
      // Null input returns null. Otherwise each key is read on its own, so one field can be set
      // while the other is null.
      if (json == null) return null
      return ProxyUnidirectionalTTSResponse(
        event = (json.fields["event"]).readString(),
        data = (json.fields["data"]).readString()
      )
    }
  }
}
