/*
 * Wraps the list-my-plugins reply as a numeric code, a message and an optional data page,
 * converting it to and from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListMyPluginsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PluginListMyPluginsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PluginListMyPluginsResponse? {
      if (json == null) return null
      return PluginListMyPluginsResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { PluginListMyPluginsData.fromJson(it) },
      )
    }
  }
}
