/*
 * Wraps the reply to a generated-resource status query, which is a code, a message and an optional
 * nested status payload, converted to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VideoQueryGenResourceStatusResponse(public val code: String? = null, public val msg: String? =
    null, public val `data`: VideoQueryGenResourceStatusData? = null) : BamJsonSerializable {
  /**
   * The String code goes out through the int64 number helper, while the nested data object is
   * handed whole to bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoQueryGenResourceStatusResponse? = json?.let {
      VideoQueryGenResourceStatusResponse(
        readInt64(it.fields["code"]), readString(it.fields["msg"]),
        readObject(it.fields["data"]) { VideoQueryGenResourceStatusData.fromJson(it) },
      )
    }
  }
}
