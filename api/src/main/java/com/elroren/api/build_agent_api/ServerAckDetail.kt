/*
 * Maps a server acknowledgement between this data class and a BamValue object with the keys code,
 * msg and local_msg_id. toJson writes each property under its snake_case key and fromJson reads
 * the same keys back, so both sides must keep the key names in step.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Server acknowledgement detail.
 */
data class ServerAckDetail(
    val code: Double? = null,
    val msg: String? = null,
    val localMsgId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "local_msg_id" to bamValueOrNull(localMsgId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerAckDetail? {
      // A null input returns null instead of a detail with every field empty.
      val o = json ?: return null
      return ServerAckDetail(
          code = readDouble(o.fields["code"]),
          msg = readString(o.fields["msg"]),
          localMsgId = readString(o.fields["local_msg_id"])
      )
    }
  }
}
