/*
 * Carries an export's url and expiry and maps them to and from a BamValue object; toJson and
 * fromJson must use the same snake_case keys for a value to round-trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceContentExportPPTData(
    val url: String? = null,
    val expiresAt: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "url" to bamValueOrNull(url),
        "expires_at" to bamInt64NumberOrNull(expiresAt),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceContentExportPPTData? {
      if (json == null) return null
      return ResourceContentExportPPTData(
          url = readString(json.fields["url"]),
          expiresAt = readInt64(json.fields["expires_at"]),
      )
    }
  }
}
