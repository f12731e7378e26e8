/*
 * Converts the session-id response envelope to and from a BAM object. The envelope holds a nested
 * data object, a numeric code and a message, and parsing of the nested part is handed to
 * PluginGetPluginSessionIdData.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginGetPluginSessionIdResponse(
  val data: PluginGetPluginSessionIdData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PluginGetPluginSessionIdResponse? =
      json?.let {
      // The data field goes through readObject to PluginGetPluginSessionIdData.fromJson, and code
      // is read with readDouble to match its Double type.
      PluginGetPluginSessionIdResponse(
        readObject(it.fields["data"]) { v -> PluginGetPluginSessionIdData.fromJson(v) },
        readDouble(it.fields["code"]),
        readString(it.fields["msg"]),
      )
    }
  }
}
