/*
 * Models the reply to listing industry templates: an optional code, message and nested data
 * object, kept under the keys code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiListIndustryTemplatesResponse(val code: Double? = null, val message: String? = null, val `data`: AdminApiListIndustryTemplatesData? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(this.code),
  "message" to bamValueOrNull(this.message),
  "data" to bamValueOrNull(this.data)
  )

  companion object {
    // A null object yields null instead of an empty response.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiListIndustryTemplatesResponse? =
        json?.let {
            AdminApiListIndustryTemplatesResponse(
                code = readDouble(it.fields["code"]),
  message = readString(it.fields["message"]),
  `data` = readObject(it.fields["data"]) { AdminApiListIndustryTemplatesData.fromJson(it) }
            )
        }
  }
}
