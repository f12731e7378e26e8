/*
 * Holds a share link response: a numeric code, a message and a nested ShareGetShareLinkData
 * payload. toJson and fromJson use the same three keys. The nested data is built by
 * ShareGetShareLinkData.fromJson through readObject.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShareGetShareLinkResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ShareGetShareLinkData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShareLinkResponse? = json?.let {
      ShareGetShareLinkResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { ShareGetShareLinkData.fromJson(it) }
      )
    }
  }
}
