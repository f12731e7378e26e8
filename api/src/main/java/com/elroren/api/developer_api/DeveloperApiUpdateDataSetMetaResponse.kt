/*
 * Carries the code and message returned after a data set metadata update, written to and read from
 * a BamValue object under "code" and "msg". Its shape matches the card update response, but the
 * two are separate types.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiUpdateDataSetMetaResponse(
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // Null input returns null before any field is looked up.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateDataSetMetaResponse? {
      if (json == null) return null
      return DeveloperApiUpdateDataSetMetaResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
