/*
 * Holds the reply to a card deletion, an optional code and msg, and maps it to and from a BamValue
 * object using the keys code and msg in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiDeleteCardResponse(
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // code is a String, but it is written through the int64 helper rather than bamValueOrNull,
    // matching readInt64 on the way back in.
    return bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteCardResponse? {
      // A null object gives a null response rather than one with both fields null.
      if (json == null) return null
      return DeveloperApiDeleteCardResponse(
          code = json.fields["code"].readInt64(),
          msg = json.fields["msg"].readString()
      )
    }
  }
}
