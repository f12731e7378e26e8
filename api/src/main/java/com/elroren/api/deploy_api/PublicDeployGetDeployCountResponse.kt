/*
 * Holds a response with a numeric code, a message and a nested deploy-count payload, and converts
 * it to and from a BamValue object. toJson and fromJson use the same three keys: code, msg and
 * data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetDeployCountResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployGetDeployCountData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
    "data" to bamValueOrNull(this.data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployCountResponse? {
      if (json == null) return null

      return PublicDeployGetDeployCountResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { PublicDeployGetDeployCountData.fromJson(it) },
      )
    }
  }
}
