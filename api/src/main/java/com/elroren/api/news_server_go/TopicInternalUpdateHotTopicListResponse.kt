/*
 * Holds the id, numeric code and message returned by a hot topic list update, and maps them to and
 * from a BamValue object using the same three keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class TopicInternalUpdateHotTopicListResponse(
  public val id: String? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TopicInternalUpdateHotTopicListResponse? =
        if (json == null) {
      null
    } else {
      TopicInternalUpdateHotTopicListResponse(
        id = readInt64(json.fields["id"]),
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
