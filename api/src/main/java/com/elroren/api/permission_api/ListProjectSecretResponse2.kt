/*
 * Wraps a project secret listing reply as code, msg and data, and converts it to and from a
 * BamValue object under those same three keys. fromJson reads the keys that toJson writes, and the
 * data payload is handled by OpenapiListProjectSecretResponseData.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListProjectSecretResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiListProjectSecretResponseData? = null
) : BamJsonSerializable {
  override fun toJson() = bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull()
  )

  companion object {
    // Returns null only for a null input. Inside readObject the lambda's json is the nested data
    // object and shadows the outer one.
    fun fromJson(json: BamValue.ObjectValue?): ListProjectSecretResponse2? {
      if (json == null) return null
      return ListProjectSecretResponse2(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { json ->
          OpenapiListProjectSecretResponseData.fromJson(json)
        }
      )
    }
  }
}
