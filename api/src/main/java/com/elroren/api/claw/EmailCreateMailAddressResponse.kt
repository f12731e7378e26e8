/*
 * Maps the reply to a mail-address creation call (a code, a message and a nested data object) to
 * and from a BamValue object; fromJson hands the nested object to
 * EmailCreateMailAddressData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailCreateMailAddressResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: EmailCreateMailAddressData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EmailCreateMailAddressResponse? =
      json?.let {
        EmailCreateMailAddressResponse(
          code = readInt64(it.fields["code"]),
          msg = readString(it.fields["msg"]),
          data = readObject(it.fields["data"]) { item -> EmailCreateMailAddressData.fromJson(item) },
        )
      }
  }
}
