/*
 * Converts a response holding a status code, a message and a nested connector configuration to and
 * from a BamValue object tree. toJson writes the keys code, msg and config, and the companion's
 * fromJson reads those same keys back.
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

data class DeveloperApiGetBindConnectorConfigResponse(
    val code: String? = null, // int64
    val msg: String? = null, // string
    val config: DeveloperApiBindConnectorConfigDetail? = null, // obj
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamInt64NumberOrNull(this.code),
          "msg" to bamValueOrNull(this.msg),
          "config" to bamValueOrNull(this.config),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBindConnectorConfigResponse? {
      if (json == null) return null
      val code = readInt64(json.fields["code"])
      val msg = readString(json.fields["msg"])
      // The config object is decoded by handing it to
      // DeveloperApiBindConnectorConfigDetail.fromJson.
      val config = readObject(json.fields["config"]) { jv -> DeveloperApiBindConnectorConfigDetail.fromJson(jv) }
      return DeveloperApiGetBindConnectorConfigResponse(code = code, msg = msg, config = config)
    }
  }
}
