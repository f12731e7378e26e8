/*
 * Records which device a queue change came from. The id is a Kotlin String, but toJson writes it
 * with bamInt64NumberOrNull and fromJson reads it with readInt64, so it is encoded as a 64-bit
 * number rather than as text.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ServerQueueChangedDetail(
  val fromDevice: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "from_device" to bamInt64NumberOrNull(fromDevice)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerQueueChangedDetail? =
      if (json == null) null else {
        ServerQueueChangedDetail(
          fromDevice = json.fields["from_device"].readInt64()
        )
      }
  }
}
