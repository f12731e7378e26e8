/*
 * Holds the reply to a batch label upsert, which carries only a numeric code and a message, and
 * maps them to and from the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class I18nBatchUpsertLabelInfoResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): I18nBatchUpsertLabelInfoResponse? {
      // A null object gives a null response rather than one whose code and message are both null,
      // so callers can tell an absent body apart.
      if (json == null) return null
      return I18nBatchUpsertLabelInfoResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
