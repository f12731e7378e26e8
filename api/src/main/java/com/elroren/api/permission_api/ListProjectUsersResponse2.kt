/*
 * Holds the reply to a project user listing: a numeric code, a msg string and a data payload
 * decoded by OpenapiListProjectUsersResponseData. toJson and fromJson both use the keys code, msg
 * and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListProjectUsersResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiListProjectUsersResponseData? = null
) : BamJsonSerializable {
  override fun toJson() = bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull()
  )

  companion object {
    // A null input yields null, and any non-null object yields an instance. Each field is read
    // separately from its own key.
    fun fromJson(json: BamValue.ObjectValue?): ListProjectUsersResponse2? {
      if (json == null) return null
      return ListProjectUsersResponse2(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { json ->
          OpenapiListProjectUsersResponseData.fromJson(json)
        }
      )
    }
  }
}
