/*
 * Models the reply to a mobile operation as a status code, a message and a nested operation
 * result. It converts to and from the shared BamValue object form, using the same three keys each
 * way.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileOperateMobileResponse(
  /**
   * Business status code
   */
  val code: Double? = null,
  /**
   * Message
   */
  val msg: String? = null,
  /**
   * Response data
   */
  val data: CozeClawGatewayMobileOperateMobileResult? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null input gives null; otherwise the data object is passed to the operation result type's
    // fromJson, so that type decides how its nested fields are read.
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileOperateMobileResponse? {
      if (json == null) {
        return null
      }
      return CozeClawGatewayMobileOperateMobileResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { value -> CozeClawGatewayMobileOperateMobileResult.fromJson(value) },
      )
    }
  }
}
