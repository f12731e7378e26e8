/*
 * Wraps the plugin-agent listing result in a code, message and data envelope and converts it to
 * and from the Bam JSON tree. fromJson delegates the nested data object to
 * PluginListPluginAgentsData.fromJson, while toJson passes it to bamValueOrNull.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListPluginAgentsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PluginListPluginAgentsData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(this@PluginListPluginAgentsResponse.code),
      "msg" to bamValueOrNull(this@PluginListPluginAgentsResponse.msg),
      "data" to bamValueOrNull(this@PluginListPluginAgentsResponse.data))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PluginListPluginAgentsResponse? {
      if (json == null) return null
      return PluginListPluginAgentsResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { obj -> PluginListPluginAgentsData.fromJson(obj)
              })
    }
  }
}
