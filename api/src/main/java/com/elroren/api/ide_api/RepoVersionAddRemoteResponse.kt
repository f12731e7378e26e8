/*
 * Holds the code and message answer to the add-remote call, written to and read from a BamValue
 * object under "code" and "msg". It has the same shape as the RPC response.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class RepoVersionAddRemoteResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {

  public override fun toJson(): BamValue.ObjectValue = bamObject(
  "code" to bamValueOrNull(code),
  "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionAddRemoteResponse? {
      if (json == null) return null
      // Fields are read under the same keys that toJson writes.
      return RepoVersionAddRemoteResponse(
      code = json.fields["code"].readDouble(),
      msg = json.fields["msg"].readString(),
      )
    }
  }
}
