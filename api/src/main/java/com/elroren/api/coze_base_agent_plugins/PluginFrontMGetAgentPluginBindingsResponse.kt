/*
 * Wraps a reply made of a numeric code, a message and a data payload; toJson and fromJson use the
 * same three keys, and PluginMGetAgentPluginBindingsData.fromJson parses the payload.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginFrontMGetAgentPluginBindingsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PluginMGetAgentPluginBindingsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null object gives null, not an empty response.
    fun fromJson(json: BamValue.ObjectValue?): PluginFrontMGetAgentPluginBindingsResponse? = json?.let {
      PluginFrontMGetAgentPluginBindingsResponse(
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"]),
        data = readObject(it.fields["data"]) { value -> PluginMGetAgentPluginBindingsData.fromJson(value) },
      )
    }
  }
}
