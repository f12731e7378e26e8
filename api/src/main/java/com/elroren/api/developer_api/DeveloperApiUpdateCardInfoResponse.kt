/*
 * Holds the code and message returned after a card update, converted to and from a BamValue object
 * under the keys "code" and "msg".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiUpdateCardInfoResponse(
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // A null object gives a null response rather than an instance with all-null fields. Otherwise
    // both keys are looked up in json.fields separately.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateCardInfoResponse? {
      if (json == null) return null
      return DeveloperApiUpdateCardInfoResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
