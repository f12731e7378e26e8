/*
 * Wraps the result of the usage-summary listing, which is a numeric code, a message and an
 * optional data object, and converts it to and from JSON under the keys code, message and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicAdminListCozeSpaceUsageSummaryResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: BillAdminListCozeSpaceUsageSummaryData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(data),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillPublicAdminListCozeSpaceUsageSummaryResponse? {
      return when {
        // Null input gives null, and the data field is decoded by handing its value to readObject,
        // which delegates the nested object to BillAdminListCozeSpaceUsageSummaryData.fromJson.
        json == null -> null
        else ->
          BillPublicAdminListCozeSpaceUsageSummaryResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { BillAdminListCozeSpaceUsageSummaryData.fromJson(it) },
          )
      }
    }
  }
}
