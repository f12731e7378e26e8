/*
 * Holds a response with a numeric code, a message and a nested PublicDeployGetDeployHistoryLogData
 * payload. It converts them to and from a BamValue object, and both directions use the same three
 * keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetDeployHistoryLogResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployGetDeployHistoryLogData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
    "data" to bamValueOrNull(this.data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployHistoryLogResponse? {
      if (json == null) return null

      return PublicDeployGetDeployHistoryLogResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { PublicDeployGetDeployHistoryLogData.fromJson(it) },
      )
    }
  }
}
