/*
 * Carries a proxy reply made of a code, a message and a data string, and maps it to and from a
 * BamValue object. The object uses the keys code, msg and data, and toJson and fromJson read and
 * write that same key set.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiCardBuilderProxyResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val `data`: String? = null,
) : BamJsonSerializable {
  /**
   * code is a String here, but it is written through the int64 number helper, and fromJson reads
   * it back with readInt64, so the two sides must stay paired.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(value = this.code),
    "msg" to bamValueOrNull(value = this.msg),
    "data" to bamValueOrNull(value = this.`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardBuilderProxyResponse? {
      json ?: return null
      return DeveloperApiCardBuilderProxyResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        `data` = readString(json.fields["data"]),
      )
    }
  }
}
