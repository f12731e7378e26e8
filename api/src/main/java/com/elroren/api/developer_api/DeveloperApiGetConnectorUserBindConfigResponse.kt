/*
 * Models the reply to a user-bind configuration request: a status code, a message and an
 * authentication URL. toJson and fromJson share the keys code, msg and auth_url, so a serialized
 * response reads back into matching fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiGetConnectorUserBindConfigResponse(
  /**
   * Status code, serialized as a 64-bit number.
   */
  val code: String? = null,
  /**
   * Status message.
   */
  val msg: String? = null,
  /**
   * Authentication redirect URI.
   */
  val authUrl: String? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String but is written through bamInt64NumberOrNull and read back with
   * readInt64, so a change to either side must be matched on the other.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
    "auth_url" to authUrl.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetConnectorUserBindConfigResponse? {
      if (json == null) return null
      return DeveloperApiGetConnectorUserBindConfigResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        authUrl = readString(json.fields["auth_url"]),

      )
    }
  }
}
