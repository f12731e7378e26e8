/*
 * Models the reply to a mobile screenshot call as a status code, a message and a nested screenshot
 * payload. toJson and fromJson use the same three keys, so a value written out and read back keeps
 * its fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileMobileScreenShotResponse(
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
  val data: CozeClawGatewayMobileMobileScreenShotData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null input gives null; any other object gives an instance, with the data field decoded by
    // the screenshot data type's own fromJson.
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileMobileScreenShotResponse? {
      if (json == null) {
        return null
      }
      return CozeClawGatewayMobileMobileScreenShotResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { value -> CozeClawGatewayMobileMobileScreenShotData.fromJson(value) },
      )
    }
  }
}
