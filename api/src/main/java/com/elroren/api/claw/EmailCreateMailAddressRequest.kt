/*
 * Maps a mail-address creation request to and from a BamValue object under snake_case keys; toJson
 * and fromJson must use the same keys for a round trip to work.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class EmailCreateMailAddressRequest(
  val clawId: String? = null,
  val address: EmailMailAddress? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "claw_id" to bamInt64NumberOrNull(clawId),
      "address" to bamValueOrNull(address),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EmailCreateMailAddressRequest? =
      json?.let {
        EmailCreateMailAddressRequest(
          clawId = readInt64(it.fields["claw_id"]),
          address = readObject(it.fields["address"]) { item -> EmailMailAddress.fromJson(item) },
        )
      }
  }
}
