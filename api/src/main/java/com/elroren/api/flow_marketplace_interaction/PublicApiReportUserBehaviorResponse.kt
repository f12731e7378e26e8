/*
 * Holds the code and message returned for a behavior report and maps them to and from a BamValue
 * object under the keys code and message.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiReportUserBehaviorResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  /**
   * code is a Double, so it is written with the generic helper and read back with readDouble
   * rather than the int64 pair.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiReportUserBehaviorResponse? {
      if (json == null) return null
      return PublicApiReportUserBehaviorResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"])
      )
    }
  }
}
