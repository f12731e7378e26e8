/*
 * Holds the share-bot reply (status code, message and share link) and converts it to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiShareBotResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val shareLink: String? = null,
) : BamJsonSerializable {
  /**
   * code is kept as a String but goes through the Int64 helpers on both write and read, as in the
   * search-mention response.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "share_link" to bamValueOrNull(shareLink),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiShareBotResponse? {
      // A null object yields null rather than a response with empty fields.
      if (json == null) return null
      return DeveloperApiShareBotResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        shareLink = readString(json.fields["share_link"]),
      )
    }
  }
}
