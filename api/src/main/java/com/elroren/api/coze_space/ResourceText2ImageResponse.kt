/*
 * Maps a code and a message to and from a BamValue object under the keys code and msg, and
 * fromJson returns null only when given a null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ResourceText2ImageResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  /**
   * Code is written through the int64 number helper, which pairs with readInt64 in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceText2ImageResponse? = json?.let {
      ResourceText2ImageResponse(
        readInt64(it.fields["code"]),
        readString(it.fields["msg"]),
      )
    }
  }
}
