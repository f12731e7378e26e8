/*
 * Carries a reply with a numeric code, a message and a nested permission-mode payload to and from
 * the shared object form. toJson writes each property under its key, and fromJson reads them back,
 * passing the "data" object on to CozeAgentSetAgentPermissionModeData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeAgentSetAgentPermissionModeResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: CozeAgentSetAgentPermissionModeData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject (
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeAgentSetAgentPermissionModeResponse? {
      // A null input gives null rather than an empty response.
      if (json == null) return null
      return CozeAgentSetAgentPermissionModeResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        `data` = json.fields["data"].readObject { CozeAgentSetAgentPermissionModeData.fromJson(it) },
      )
    }
  }
}
