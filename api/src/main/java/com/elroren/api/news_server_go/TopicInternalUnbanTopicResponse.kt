/*
 * Carries the result of an internal topic unban call, a numeric code and a message, and converts
 * it to and from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class TopicInternalUnbanTopicResponse(
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    // A null object gives null, not an empty response; otherwise each field is read from the same
    // key that toJson writes.
    public fun fromJson(json: BamValue.ObjectValue?): TopicInternalUnbanTopicResponse? =
        if (json == null) {
      null
    } else {
      TopicInternalUnbanTopicResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
