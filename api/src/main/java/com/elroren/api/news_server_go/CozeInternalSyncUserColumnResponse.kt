/*
 * Holds a numeric code and a text message and converts them to and from a BamValue object keyed
 * "code" and "message", with fromJson the inverse of toJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeInternalSyncUserColumnResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "code" to code.bamValueOrNull(),
  "message" to message.bamValueOrNull(),
)

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalSyncUserColumnResponse? {
    // A null object yields a null response, not an empty one.
    if (json == null) return null
    return CozeInternalSyncUserColumnResponse(
      code = json.fields["code"].readDouble(),
      message = json.fields["message"].readString(),
    )
  }
  }
}
