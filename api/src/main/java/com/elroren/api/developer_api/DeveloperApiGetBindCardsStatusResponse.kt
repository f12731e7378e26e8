/*
 * Converts a response holding a status code, a message and a nested card-status object to and from
 * a BamValue object tree. toJson writes the keys code, msg and data, and the companion's fromJson
 * reads the same keys back, so the key names on both sides must match.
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

data class DeveloperApiGetBindCardsStatusResponse(
    val code: String? = null, // int64
    val msg: String? = null, // string
    val data: DeveloperApiBindCardsStatusData? = null, // obj
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to bamInt64NumberOrNull(this.code),
          "msg" to bamValueOrNull(this.msg),
          "data" to bamValueOrNull(this.data),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBindCardsStatusResponse? {
      if (json == null) return null
      val code = readInt64(json.fields["code"])
      val msg = readString(json.fields["msg"])
      // The nested object is decoded by handing it to DeveloperApiBindCardsStatusData.fromJson.
      val data = readObject(json.fields["data"]) { jv -> DeveloperApiBindCardsStatusData.fromJson(jv) }
      return DeveloperApiGetBindCardsStatusResponse(code = code, msg = msg, data = data)
    }
  }
}
