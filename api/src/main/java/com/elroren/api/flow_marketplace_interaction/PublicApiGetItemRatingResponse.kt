/*
 * Wraps the item-rating reply in a code, message and data envelope; fromJson reads the three keys
 * from a BamValue object and toJson writes the same keys back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetItemRatingResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: PublicApiGetItemRatingData? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetItemRatingResponse? {
      if (json == null) return null
      // The data key is handed to readObject, whose lambda passes the nested object to
      // PublicApiGetItemRatingData.fromJson, so parsing of the rating itself stays in that class.
      return PublicApiGetItemRatingResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { PublicApiGetItemRatingData.fromJson(it) }
      )
    }
  }

  /**
   * Every key is written, each value going through bamValueOrNull whether set or null.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data)
  )
}
