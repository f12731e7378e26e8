/*
 * Models a reply made of a code and a message, converting it to and from a JSON object whose keys
 * are "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeprecatedJoinWaitListResponse(
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    // Although code is a String, it is written with the int64 number helper and read with
    // readInt64, so its encoding must change on both sides together.
    return bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeprecatedJoinWaitListResponse? {
      if (json == null) return null
      // Arguments are positional, so code must come first and msg second, matching the
      // constructor.
      return DeprecatedJoinWaitListResponse(
        readInt64(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
