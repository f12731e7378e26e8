/*
 * Models the reply to a plugin update as a status code, a message and optional nested
 * DeveloperApiUpdatePluginData, converting it to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiUpdatePluginResponse(
  val code: String? = null,
  val msg: String? = null,
  val updatePluginData: DeveloperApiUpdatePluginData? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String, yet it is written with bamInt64NumberOrNull and read with readInt64
   * rather than the string helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "update_plugin_data" to bamValueOrNull(updatePluginData),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdatePluginResponse? {
      if (json == null) return null
      // The nested object is parsed by DeveloperApiUpdatePluginData.fromJson, which is passed to
      // readObject as a lambda.
      return DeveloperApiUpdatePluginResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        updatePluginData = readObject(json.fields["update_plugin_data"]) { DeveloperApiUpdatePluginData.fromJson(it) },
      )
    }
  }
}
