/*
 * Holds the reply to a Feelgood URL request: a numeric code, a message and the url. It maps these
 * to and from a BamValue object whose keys have the same names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 获取Feelgood URL响应
 * @param url: Feelgood url，可能为空
 */
data class CozeUserGetFeelgoodUrlResponse(
  val code: Double? = null,
  val message: String? = null,
  val url: String? = null
) : BamJsonSerializable {
  /**
   * Each property goes through bamValueOrNull under a key that fromJson reads back. Renaming one
   * side alone would leave that field unread.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "url" to bamValueOrNull(url)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeUserGetFeelgoodUrlResponse? {
      // Only a null input gives null. Any non-null object goes to the constructor, with each field
      // read by its key.
      if (json == null) return null
      return CozeUserGetFeelgoodUrlResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        url = readString(json.fields["url"])
      )
    }
  }
}
