/*
 * Holds the extension-detail reply, which is an optional nested SpaceExtensionExtensionInfo plus a
 * code and a msg. toJson and fromJson map these to the keys extension_info, code and msg.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SpaceExtensionExtensionDetailResponse(
  public val extensionInfo: SpaceExtensionExtensionInfo? = null,
  public val code: Double? = null,
  public val msg: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "extension_info" to bamValueOrNull(extensionInfo),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionDetailResponse? =
        json?.let {
          SpaceExtensionExtensionDetailResponse(
            extensionInfo = readObject(it.fields["extension_info"]) { value ->
              SpaceExtensionExtensionInfo.fromJson(value)
            },
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
          )
        }
  }
}
