/*
 * Holds a numeric code and a text message and converts them to and from a BamValue object keyed
 * "code" and "message". fromJson reverses toJson field by field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeInternalUpdateTopicEventPriorityResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "code" to code.bamValueOrNull(),
  "message" to message.bamValueOrNull(),
)

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalUpdateTopicEventPriorityResponse? {
    // A null object returns null instead of a response with empty fields.
    if (json == null) return null
    return CozeInternalUpdateTopicEventPriorityResponse(
      code = json.fields["code"].readDouble(),
      message = json.fields["message"].readString(),
    )
  }
  }
}
