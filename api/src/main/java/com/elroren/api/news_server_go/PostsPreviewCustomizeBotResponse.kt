/*
 * Wraps a preview reply made of a list of posts, a numeric code and a message, serialized under
 * the data, code and message keys. fromJson decodes each list item through readObject into
 * PostsPostInfo.fromJson, so each nested post is read by that class's rules.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsPreviewCustomizeBotResponse(
  val data: List<PostsPostInfo>? = null,
  val code: Double? = null,
  val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PostsPreviewCustomizeBotResponse? {
      if (json == null) {
        return null
      }
      // code is read as a Double, so an integer status such as 0 arrives as 0.0 and is best
      // compared numerically, not as text.
      return PostsPreviewCustomizeBotResponse(
        data = readList(json.fields["data"]) { item -> readObject(item) { PostsPostInfo.fromJson(it) } },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"])
      )
    }
  }
}
