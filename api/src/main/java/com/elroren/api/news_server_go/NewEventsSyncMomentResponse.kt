/*
 * Carries a numeric code and a message, and converts them to and from a BamValue object under the
 * keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class NewEventsSyncMomentResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    // Returns null when json is null; otherwise both fields are read independently by key.
    fun fromJson(json: BamValue.ObjectValue?): NewEventsSyncMomentResponse? = json?.let {
      NewEventsSyncMomentResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
