/*
 * Maps a response's code and msg to and from a BamValue object under the keys "code" and "msg".
 * The code is held as a Double and read back with readDouble.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class RepoVersionAddRemoteRPCResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {

  public override fun toJson(): BamValue.ObjectValue = bamObject(
  "code" to bamValueOrNull(code),
  "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // A null input gives a null result, not a response with both fields unset.
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionAddRemoteRPCResponse? {
      if (json == null) return null
      return RepoVersionAddRemoteRPCResponse(
      code = json.fields["code"].readDouble(),
      msg = json.fields["msg"].readString(),
      )
    }
  }
}
