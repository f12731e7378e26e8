/*
 * Holds the answer to a comment action, a numeric code and a message, and converts it to and from
 * a JSON object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CommentCommentActionResponse(
  val code: Double? = null,
  val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommentCommentActionResponse? = json?.let {
      CommentCommentActionResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["message"])
      )
    }
  }
}
